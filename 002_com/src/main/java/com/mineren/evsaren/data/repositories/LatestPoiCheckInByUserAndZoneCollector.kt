package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom collector for [LocalPoiCheckIn] that transforms data into domain [PoiCheckIn] objects.
 *
 * This class implements the [FlowCollector] interface and is responsible for converting
 * [LocalPoiCheckIn] objects emitted from a flow into [PoiCheckIn] objects and then emitting
 * them to a downstream collector.
 *
 * @property downstream The downstream [FlowCollector] that will receive the transformed [PoiCheckIn] objects.
 */
class LatestPoiCheckInByUserAndZoneCollector(private val downstream: FlowCollector<PoiCheckIn?>) :
    FlowCollector<LocalPoiCheckIn?> {

    /**
     * Emits a transformed [PoiCheckIn] object to the downstream collector.
     *
     * This function is called when a new [LocalPoiCheckIn] object is emitted. It converts the
     * [LocalPoiCheckIn] to a [PoiCheckIn] using the `toDomain()` extension function and then
     * emits the resulting [PoiCheckIn] to the `downstream` collector.
     *
     * @param value The [LocalPoiCheckIn] object to be transformed and emitted.
     */
    override suspend fun emit(value: LocalPoiCheckIn?) {
        downstream.emit(value?.toDomain())
    }
}

package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that transforms local POI check-in data to domain models.
 *
 * This collector receives optional [LocalPoiCheckIn] objects, converts them to
 * [PoiCheckIn] domain objects, and forwards them to a downstream collector.
 *
 * @property downstream The flow collector that receives the transformed domain objects
 */

class PoiCheckInCollector(private val downstream: FlowCollector<PoiCheckIn?>) :
    FlowCollector<LocalPoiCheckIn?> {

    /**
     * Transforms the [LocalPoiCheckIn] and forwards it downstream.
     *
     * @param value A nullable [LocalPoiCheckIn] to be transformed
     */
    override suspend fun emit(value: LocalPoiCheckIn?) {
        downstream.emit(value?.toDomain())
    }
}

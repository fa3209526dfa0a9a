package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that transforms a stream of [LocalPoiCheckIn] lists into a stream
 * of [PoiCheckIn] domain object lists.
 *
 * This class acts as a bridge between the data layer (which provides [LocalPoiCheckIn] representing
 * data from a local source) and the domain layer (which uses the [PoiCheckIn] domain model).
 * It converts each element of a received list to its corresponding domain model using
 * the `toDomain()` extension function, and then emits the converted list to the downstream collector.
 *
 * @property downstream The next [FlowCollector] in the chain, which expects to receive domain models.
 */
class LatestPoiCheckInPerUserByZoneIdCollector(private val downstream: FlowCollector<List<PoiCheckIn>>) :
    FlowCollector<List<LocalPoiCheckIn>> {

    /**
     * Receives a list of [LocalPoiCheckIn] objects from the upstream flow, maps each to a [PoiCheckIn]
     * domain object, and passes the resulting list to the downstream collector.
     *
     * @param value The local data model instances to be processed.
     */
    override suspend fun emit(value: List<LocalPoiCheckIn>) {
        // The mapped list keeps the size and order of the received list. An empty list maps to an
        // empty list, which is still emitted, so downstream learns the zone has no check-ins.
        val allPoiCheckIns = value.map { it.toDomain() }
        // Emit suspends until downstream has processed the list, so upstream is held back until
        // then.
        downstream.emit(allPoiCheckIns)
    }
}

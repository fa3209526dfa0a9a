package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow wrapper for POI check-in data.
 *
 * This class encapsulates a [Flow] of optional [PoiCheckIn] domain models,
 * transforming from local check-in data.
 *
 * @property upstream The source flow containing optional local check-in data
 */
class PoiCheckInFlow(private val upstream: Flow<LocalPoiCheckIn?>) : Flow<PoiCheckIn?> {

    /**
     * Collects values from the upstream flow, transforming them to domain objects.
     *
     * @param collector The flow collector to receive transformed check-in data
     */
    override suspend fun collect(collector: FlowCollector<PoiCheckIn?>) =
        upstream.collect(PoiCheckInCollector(collector))
}

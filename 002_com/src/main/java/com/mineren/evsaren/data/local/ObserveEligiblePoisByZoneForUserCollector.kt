/*
 * Hands each list of points of interest to downstream unchanged; every upstream emission, empty
 * lists included, produces exactly one downstream emission.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

private class ObserveEligiblePoisByZoneForUserCollector<T>(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
) : FlowCollector<List<LocalPointOfInterest>> {
    override suspend fun emit(userId: List<LocalPointOfInterest>) {
        return downstream.emit(value = userId)
    }
}

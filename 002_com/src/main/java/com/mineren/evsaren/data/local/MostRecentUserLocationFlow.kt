/*
 * Wraps a flow of optional database UserLocation and emits each value converted by
 * MostRecentUserLocationCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.db.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MostRecentUserLocationFlow(
    private val source: Flow<UserLocation?>
): Flow<LocalUserLocation?> {

    /**
     * Each collect starts a fresh collection of source, with a new wrapper around the given
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<LocalUserLocation?>) {
        source.collect(MostRecentUserLocationCollector(collector))
    }
}

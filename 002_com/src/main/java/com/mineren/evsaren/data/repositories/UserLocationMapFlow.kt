/*
 * Collecting this flow collects the source, sending each stored location through a converting
 * collector to the caller.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored locations to domain locations.
 */
class UserLocationMapFlow(
    private val source: Flow<LocalUserLocation?>,
) : Flow<UserLocation?> {

    /**
     * Each collect subscribes to the source anew.
     */
    override suspend fun collect(collector: FlowCollector<UserLocation?>) =
        source.collect(UserLocationMapCollector(collector))
}

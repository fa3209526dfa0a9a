/*
 * Wraps a downstream collector of domain locations, converting each stored location it receives
 * before forwarding it.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.FlowCollector

class CurrentUserLocationMapCollector(
    private val downstream: FlowCollector<UserLocation?>
) : FlowCollector<LocalUserLocation?> {

    /**
     * Null passes through as null without mapping.
     */
    override suspend fun emit(value: LocalUserLocation?) =
        downstream.emit(value?.toDomain())
}

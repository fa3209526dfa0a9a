/*
 * Wraps a downstream collector of domain locations, converting each incoming stored location
 * before passing it on.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.FlowCollector

class UserLocationMapCollector(
    private val downstream: FlowCollector<UserLocation?>
) : FlowCollector<LocalUserLocation?> {

    /**
     * Null is forwarded as null without calling the mapper.
     */
    override suspend fun emit(value: LocalUserLocation?) =
        downstream.emit(value?.toDomain())
}

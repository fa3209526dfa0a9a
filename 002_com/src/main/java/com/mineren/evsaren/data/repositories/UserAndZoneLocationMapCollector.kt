/*
 * Wraps a downstream collector of domain locations, converting every stored location it is given
 * before forwarding it.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.FlowCollector

class UserAndZoneLocationMapCollector(
    private val downstream: FlowCollector<UserLocation?>
) : FlowCollector<LocalUserLocation?> {

    /**
     * A null value is forwarded as null, unmapped.
     */
    override suspend fun emit(value: LocalUserLocation?) =
        downstream.emit(value?.toDomain())
}

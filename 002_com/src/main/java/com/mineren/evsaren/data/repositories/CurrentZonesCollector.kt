/*
 * Sits between a flow of stored zone lists and a collector of domain zones, converting every
 * emitted list.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.Zone

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentZonesCollector(
    private val downstream: FlowCollector<List<Zone>>
) : FlowCollector<List<LocalZone>> {
    override suspend fun emit(
        value: List<LocalZone>
    ) {
        // Each element is converted in order, and an empty list is passed on as an empty list.
        downstream.emit(value.map(LocalZone::toDomain))
    }
}

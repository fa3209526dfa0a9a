/*
 * Maps each list of stored user-zone rows to one Boolean and sends it downstream.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlinx.coroutines.flow.FlowCollector

internal class UserZoneRepositoryImplUserInZoneCollector(
    private val downstream: FlowCollector<Boolean>,
    private val zoneId: String
) : FlowCollector<List<LocalUserZone>> {
    override suspend fun emit(value: List<LocalUserZone>) {
        // True only if some row's zoneId equals zoneId exactly, so an empty list emits false.
        downstream.emit(value = value.any { it.zoneId == zoneId })
    }
}

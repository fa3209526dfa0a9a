/*
 * Adapts ZoneRepositoryImpl.safeUpsertZone into a suspend function value that takes one zone.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Zone

private class SafeUpsertZoneOperation(
    private val repository: ZoneRepositoryImpl
) : suspend (Zone) -> Unit {
    override suspend fun invoke(zone: Zone) {
        repository.safeUpsertZone(zone)
    }
}

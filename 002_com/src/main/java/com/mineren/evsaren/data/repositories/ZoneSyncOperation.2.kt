package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserZoneSettingsEntity

import kotlin.Unit

// ============================================================================
// Zone Synchronization Operations
// ============================================================================

// Default sync operation: ignores the entities and reports success.
private suspend fun UserZoneSettingsRepositoryImpl.zoneSyncOperation(entities: List<UserZoneSettingsEntity>): Result<Unit> {
    // Succeeds for any input, including an empty list; this path never returns an error.
    return Result.Success(Unit)
}

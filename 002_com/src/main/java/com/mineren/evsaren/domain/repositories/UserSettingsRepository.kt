package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.UserSettings
import kotlinx.coroutines.flow.Flow

interface UserSettingsRepository {
    /**
     * Observes the settings for the currently logged-in user.
     */
    fun observeCurrentUserSettings(): Flow<UserSettings?>

    /**
     * Inserts or updates user settings for the current user.
     */
    suspend fun upsertUserSettings(
        candyWakeHour: Int,
        interactiveWakeHour: Int = 8,
        timezone: String,
    ): Result<Unit>

    /**
     * Updates just the timezone for the current user's settings.
     */
    suspend fun updateTimezone(timezone: String): Result<Unit>

    /**
     * Updates just the interactive wake hour for the current user's settings.
     */
    suspend fun updateInteractiveWakeHour(hour: Int): Result<Unit>

    suspend fun safeUpsertUserSettings(settings: UserSettings)
    suspend fun deleteUserSettings(id: String)
    /**
     * Takes one change id rather than a per-zone map.
     */
    suspend fun syncUserSettings(lastSyncedChangeId: Long): Result<Unit>
}

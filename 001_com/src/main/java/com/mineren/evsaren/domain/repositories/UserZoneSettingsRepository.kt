/*
 * Declares storage for per-user zone settings, grouped into sync and writes, Flow-based
 * observation, and single-field patches. Patches take only a zone id and return the updated
 * settings in a Result, whereas safeUpsert and delete report nothing back.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.models.ZoneSettingsHint
import kotlinx.coroutines.flow.Flow

interface UserZoneSettingsRepository {
    /* ---------- Sync ---------- */
    suspend fun syncByZones(zoneSyncPositions: Map<String, Long?>): Result<Unit>
    /**
     * Unlike syncByZones and the patch methods, this write returns no Result.
     */
    suspend fun safeUpsert(settings: UserZoneSettings)
    /**
     * Takes a settings record id, not a zone id.
     */
    suspend fun delete(id: String)

    /* ---------- Observe ---------- */
    fun observeUserZoneSettings(id: String): Flow<UserZoneSettings?>
    fun observeSettingsByZoneId(zoneId: String): Flow<List<UserZoneSettings>>
    /**
     * Needs an explicit user id, unlike observeCurrentUserSettingsByZone, which takes only the
     * zone.
     */
    fun observeSettingsByUserAndZone(userId: String, zoneId: String): Flow<UserZoneSettings?>
    /** Current user's settings for a zone. */
    fun observeCurrentUserSettingsByZone(zoneId: String): Flow<UserZoneSettings?>

    /* ---------- Patches ---------- */
    suspend fun setUserColor(zoneId: String, color: Int): Result<UserZoneSettings>
    /**
     * Each setter from here on changes one field of the current zone's settings and returns the
     * resulting record in a Result.
     */
    suspend fun setDisplayName(zoneId: String, name: String): Result<UserZoneSettings>
    suspend fun setGeofencingEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setLocationEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setBackgroundLocationEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setShareFullLocation(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEnableAutoCheckins(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEnablePromptedCheckins(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setCandyNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setNoteNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>

    /** Dismisses [hint] in the current user's settings for this zone. */
    suspend fun dismissHint(zoneId: String, hint: ZoneSettingsHint): Result<Unit>
}

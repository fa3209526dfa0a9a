/*
 * Declares the contract for per-user, per-zone settings. Rows can be observed by row id, by zone,
 * by user and zone, or for the current user in a zone, and the repository also offers incremental
 * sync and a family of setters. Every setter takes only a zoneId and one value, with no user id,
 * so callers cannot choose whose settings change. Each setter returns the updated UserZoneSettings
 * wrapped in Result, while safeUpsert and delete return nothing.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.models.ZoneSettingsHint
import kotlinx.coroutines.flow.Flow

interface UserZoneSettingsRepository {
    fun observeUserZoneSettings(id: String): Flow<UserZoneSettings?>
    fun observeSettingsByZoneId(zoneId: String): Flow<List<UserZoneSettings>>
    fun observeSettingsByUserAndZone(userId: String, zoneId: String): Flow<UserZoneSettings?>
    fun observeCurrentUserSettingsByZone(zoneId: String): Flow<UserZoneSettings?>

    /** Syncs per-zone incrementally using zoneSyncPositions. */
    suspend fun syncByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /** Stores synced data without overwriting local changes (upsert). */
    suspend fun safeUpsert(settings: UserZoneSettings)
    /**
     * Takes a row id, not a zone id as the setters below do.
     */
    suspend fun delete(id: String)
    /**
     * The color is a plain Int, and the interface sets no range or format for it.
     */
    suspend fun setUserColor(zoneId: String, color: Int):             Result<UserZoneSettings>
    suspend fun setDisplayName(zoneId: String, name: String):         Result<UserZoneSettings>
    suspend fun setGeofencingEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setLocationEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setBackgroundLocationEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setShareFullLocation(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEnableAutoCheckins(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEnablePromptedCheckins(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    /**
     * This general notifications flag has its own setter alongside the candy, note, events,
     * invites and activity setters; the interface does not say how these flags combine.
     */
    suspend fun setNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setCandyNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setNoteNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEventsNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEventInvitesNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>
    suspend fun setEventActivityNotificationsEnabled(zoneId: String, enabled: Boolean): Result<UserZoneSettings>

    /** Marks a hint as dismissed. */
    suspend fun dismissHint(zoneId: String, hint: ZoneSettingsHint): Result<Unit>
}

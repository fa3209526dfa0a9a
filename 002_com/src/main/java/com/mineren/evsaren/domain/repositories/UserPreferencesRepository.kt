package com.mineren.evsaren.domain.repositories

import kotlinx.coroutines.flow.Flow

/**
 * Domain contract for user preference storage.
 * Last active zone, UI hints, and permission modal dismissal.
 */
interface UserPreferencesRepository {
    fun observeLastActiveZoneId(): Flow<String?>
    /**
     * Unlike the observer, this read suspends and takes an explicit user id.
     */
    suspend fun getLastActiveZoneId(userId: String): String?
    fun setLastActiveZoneId(zoneId: String?)

    /** Clears the stored preferences for the given user. */
    suspend fun clearPreferencesForUser(userId: String)

    /* Permission modal dismissal. */
    fun observeForegroundPermissionDismissed(): Flow<Boolean>
    fun observeBackgroundPermissionDismissed(): Flow<Boolean>
    fun setForegroundPermissionDismissed()
    fun setBackgroundPermissionDismissed()

    /* UI hints */
    fun observeAddPlaceHintDismissed(): Flow<Boolean>
    fun setAddPlaceHintDismissed()

    fun observeAutoCheckinHintDismissed(): Flow<Boolean>
    fun setAutoCheckinHintDismissed()

    fun observePromptedCheckinHintDismissed(): Flow<Boolean>
    fun setPromptedCheckinHintDismissed()
}

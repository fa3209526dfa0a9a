/*
 * Keeps user preferences as strings in an observable storage and exposes them as flows. The last
 * active zone id is stored per user under a key prefixed with the user id, and follows whichever
 * user the auth repository reports. The permission and hint dismissal flags use fixed keys shared
 * by all users and hold "true" once set. Every setter launches its write on ioScope and returns
 * before the write finishes, so readers see the change through the observe flows.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.storage.ObservableSecureStorage
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.UserPreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class UserPreferencesRepositoryImpl(
    private val storage: ObservableSecureStorage,
    private val authRepository: AuthRepository,
    private val ioScope: CoroutineScope
) : UserPreferencesRepository {

    companion object {
        private const val KEY_LAST_ACTIVE_ZONE_ID = "pref_last_active_zone_id"
        private const val KEY_DISMISSED_FOREGROUND = "dismissed_foreground_permission"
        private const val KEY_DISMISSED_BACKGROUND = "dismissed_background_permission"
        private const val KEY_HINT_ADD_PLACE_DISMISSED = "hint_add_place_dismissed"
        private const val KEY_HINT_AUTO_CHECKIN_DISMISSED = "hint_auto_checkin_dismissed"
        private const val KEY_HINT_PROMPTED_CHECKIN_DISMISSED = "hint_prompted_checkin_dismissed"
    }

    /**
     * For example, user id "u1" gives the key "u1:pref_last_active_zone_id".
     */
    private fun getStorageKey(userId: String) = "$userId:$KEY_LAST_ACTIVE_ZONE_ID"

    override fun observeLastActiveZoneId(): Flow<String?> {
        // flatMapLatest drops the previous user's storage observation whenever the user id
        // changes. While signed out, the flow emits a single null.
        return authRepository.currentUserId.flatMapLatest { userId ->
            if (userId == null) {
                flowOf(null)
            } else {
                storage.observe(getStorageKey(userId))
            }
        }
    }

    /**
     * Reads the stored zone id for the given user id directly, without going through the auth
     * flow.
     */
    override suspend fun getLastActiveZoneId(userId: String): String? {
        return storage.get(getStorageKey(userId))
    }

    override fun setLastActiveZoneId(zoneId: String?) {
        ioScope.launch {
            // The user id is read when the coroutine runs, not when this method is called. With no
            // signed-in user, nothing is saved or deleted.
            val userId = authRepository.currentUserId.first() ?: return@launch
            val key = getStorageKey(userId)
            // A null zone id deletes the key, so observers see null again.
            if (zoneId != null) {
                storage.save(key, zoneId)
            } else {
                storage.delete(key)
            }
        }
    }

    /**
     * Unlike the setters, this suspends in the caller's coroutine and uses the given user id
     * instead of the current one.
     */
    override suspend fun clearPreferencesForUser(userId: String) {
        storage.delete(getStorageKey(userId))
    }

    override fun observeForegroundPermissionDismissed(): Flow<Boolean> {
        // Any stored value other than exactly "true", including a missing key, maps to false.
        return storage.observe(KEY_DISMISSED_FOREGROUND).map { it == "true" }
    }

    override fun observeBackgroundPermissionDismissed(): Flow<Boolean> {
        return storage.observe(KEY_DISMISSED_BACKGROUND).map { it == "true" }
    }

    /**
     * No method in this class sets any of the dismissal flags back to false.
     */
    override fun setForegroundPermissionDismissed() {
        ioScope.launch {
            storage.save(KEY_DISMISSED_FOREGROUND, "true")
        }
    }

    override fun setBackgroundPermissionDismissed() {
        ioScope.launch {
            storage.save(KEY_DISMISSED_BACKGROUND, "true")
        }
    }

    override fun observeAddPlaceHintDismissed(): Flow<Boolean> {
        return storage.observe(KEY_HINT_ADD_PLACE_DISMISSED).map { it == "true" }
    }

    override fun setAddPlaceHintDismissed() {
        ioScope.launch {
            storage.save(KEY_HINT_ADD_PLACE_DISMISSED, "true")
        }
    }

    override fun observeAutoCheckinHintDismissed(): Flow<Boolean> {
        return storage.observe(KEY_HINT_AUTO_CHECKIN_DISMISSED).map { it == "true" }
    }

    override fun setAutoCheckinHintDismissed() {
        ioScope.launch {
            storage.save(KEY_HINT_AUTO_CHECKIN_DISMISSED, "true")
        }
    }

    override fun observePromptedCheckinHintDismissed(): Flow<Boolean> {
        return storage.observe(KEY_HINT_PROMPTED_CHECKIN_DISMISSED).map { it == "true" }
    }

    override fun setPromptedCheckinHintDismissed() {
        ioScope.launch {
            storage.save(KEY_HINT_PROMPTED_CHECKIN_DISMISSED, "true")
        }
    }
}

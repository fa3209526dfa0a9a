/*
 * Remote authentication contract: a session StateFlow plus calls to start, restore from storage,
 * refresh, read the token and expiry, and sign out.
 */
package com.mineren.evsaren.data.remote

import kotlin.time.Instant
import kotlinx.coroutines.flow.StateFlow

interface RemoteAuth {
    fun start()
    val currentSession: StateFlow<RemoteAuthSession>
    suspend fun signOut()
    suspend fun loadFromStorage(): Boolean
    fun currentExpiresAt(): Instant?
    fun currentAccessToken(): String?
    suspend fun refreshCurrentSession()
}

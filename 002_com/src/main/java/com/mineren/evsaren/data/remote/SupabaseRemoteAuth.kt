/*
 * Adapts the Supabase auth plugin to RemoteAuth: start() launches a collector that mirrors each
 * plugin session status into a StateFlow, translated into the app's RemoteAuthSession, while
 * sign-out, storage loading, token reads and refresh pass straight through to the plugin.
 * currentSession reads Initializing until start() is called and the first status arrives. Callers
 * only get the read-only view; the collector launched in start() is the only writer.
 */
package com.mineren.evsaren.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.status.SessionStatus
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Supabase implementation of [RemoteAuth], over the auth plugin's session status.
 */
class SupabaseRemoteAuth(
    private val supabase: SupabaseClient,
    private val ioScope: CoroutineScope,
) : RemoteAuth {

    private val session = MutableStateFlow<RemoteAuthSession>(RemoteAuthSession.Initializing)

    override val currentSession: StateFlow<RemoteAuthSession> = session.asStateFlow()

    /** Follows the auth plugin's session status in [ioScope] until the scope is cancelled. */
    override fun start() {
        supabase.auth.sessionStatus
            .onEach { session.value = it.toRemoteAuthSession() }
            .launchIn(ioScope)
    }

    override suspend fun signOut() {
        supabase.auth.signOut()
    }

    override suspend fun loadFromStorage(): Boolean = supabase.auth.loadFromStorage()

    override fun currentExpiresAt(): Instant? = supabase.auth.currentSessionOrNull()?.expiresAt

    override fun currentAccessToken(): String? = supabase.auth.currentAccessTokenOrNull()

    override suspend fun refreshCurrentSession() {
        supabase.auth.refreshCurrentSession()
    }

    /**
     * RefreshFailure becomes Expired and NotAuthenticated becomes LoggedOut; an authenticated
     * status with no user id yields Error rather than Authenticated.
     */
    private fun SessionStatus.toRemoteAuthSession(): RemoteAuthSession = when (this) {
        is SessionStatus.Initializing -> RemoteAuthSession.Initializing
        is SessionStatus.NotAuthenticated -> RemoteAuthSession.LoggedOut
        is SessionStatus.RefreshFailure -> RemoteAuthSession.Expired
        is SessionStatus.Authenticated -> {
            // Here session is the Authenticated status's own session, not the StateFlow field,
            // because the smart-cast extension receiver is the nearer implicit receiver.
            val userId = session.user?.id
            if (userId == null) {
                RemoteAuthSession.Error(IllegalStateException("Authenticated session without a user"))
            } else {
                // expiresAt is converted to epoch milliseconds, the unit the app's session model
                // holds.
                RemoteAuthSession.Authenticated(
                    accessToken = session.accessToken,
                    refreshToken = session.refreshToken,
                    expiresAt = session.expiresAt.toEpochMilliseconds(),
                    userId = userId,
                )
            }
        }
    }
}

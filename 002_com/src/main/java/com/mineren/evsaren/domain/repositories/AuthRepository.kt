package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.ClientAuthSession
import kotlinx.coroutines.flow.Flow

/**
 * Facade for authentication state.
 */
interface AuthRepository {
    /**
     * Emits the current user's ID; a null emission means no user ID is available.
     */
    val currentUserId: Flow<String?>

    /** Emits the current session state; signed out is LoggedOut */
    val currentSession: Flow<ClientAuthSession>

    /** Signs out the current user */
    suspend fun signOut(): Result<Unit>

    /** Signs out only if the current user matches [userId] */
    suspend fun signOutIfUser(userId: String): Result<Unit>

    /** Suspends until the auth system has initialized */
    suspend fun awaitInitialization()

    /** Suspends until an authenticated session exists */
    suspend fun awaitAuthenticatedSession()

    /**
     * Atomically consumes the sign-out signal.
     * Returns `true` exactly once after an authenticated → unauthenticated transition,
     * then resets. Use for any cleanup that must run exactly once on sign-out.
     */
    fun consumeSignOutPending(): Boolean
}

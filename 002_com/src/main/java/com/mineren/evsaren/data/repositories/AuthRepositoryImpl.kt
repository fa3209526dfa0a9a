/*
 * Adapts a remote authentication source into the domain auth repository by mapping each remote
 * session state one-to-one into a client session state. The user-id stream and the waiting
 * operations are all derived from that mapped stream. Sign-out runs the remote call on the
 * injected IO context, turns thrown exceptions into Result errors, and logs the start, the
 * attempt, any failure and the completion. A volatile flag raised at the start of each sign-out
 * lets a caller learn once, through the consume method, that a sign-out was requested.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.StorageException
import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.data.remote.RemoteAuth
import com.mineren.evsaren.data.remote.RemoteAuthSession
import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.repositories.AuthRepository
import io.github.jan.supabase.exceptions.RestException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Implementation of [AuthRepository].
 *
 * Wraps [RemoteAuth] and maps remote session types to client session types.
 * Handles sign-out with structured error handling.
 */
class AuthRepositoryImpl(
    private val remoteAuth: RemoteAuth,
    private val ioContext: CoroutineContext
) : AuthRepository {

    /**
     * Tracks whether a sign-out is pending.
     *
     * Set when [signOut] begins; read and cleared by [consumeSignOutPending].
     */
    @Volatile
    private var signOutPending = false

    /**
     * Each collector collects the remote flow afresh. The when has no else branch, so any new
     * remote state needs a mapping added here.
     */
    override val currentSession: Flow<ClientAuthSession> =
        remoteAuth.currentSession.map { session ->
            when (session) {
                is RemoteAuthSession.Initializing -> ClientAuthSession.Initializing
                is RemoteAuthSession.Authenticated -> ClientAuthSession.Authenticated(
                    accessToken = session.accessToken,
                    refreshToken = session.refreshToken,
                    expiresAt = session.expiresAt,
                    userId = session.userId
                )
                is RemoteAuthSession.LoggedOut -> ClientAuthSession.LoggedOut
                is RemoteAuthSession.Expired -> ClientAuthSession.Expired
                is RemoteAuthSession.Error -> ClientAuthSession.Error(session.cause)
            }
        }

    /**
     * Emits null for every non-authenticated state. distinctUntilChanged drops repeats, so a
     * refresh that yields a new Authenticated with the same userId emits nothing, and Initializing
     * followed by LoggedOut emits a single null.
     */
    override val currentUserId: Flow<String?> =
        currentSession.map { session ->
            if (session is ClientAuthSession.Authenticated) session.userId else null
        }.distinctUntilChanged()

    override suspend fun signOut(): Result<Unit> {
        // Mark sign-out as pending BEFORE attempting it.
        signOutPending = true
        // The returned id ties the completion log entry to this attempt.
        val signOutId = SessionLogger.logSignOutStarted()
        val result = withContext(ioContext) {
            try {
                SessionLogger.logSignOut()
                remoteAuth.signOut()
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e // Let coroutine cancellation propagate
            } catch (e: RestException) {
                SessionLogger.logSignOutFailed(e.message ?: "Unknown")
                Result.Error(AppError.Unknown(e))
            } catch (e: StorageException) {
                SessionLogger.logSignOutFailed(e.message ?: "Storage error")
                Result.Error(AppError.Unknown(e))
            } catch (e: AuthenticationException) {
                SessionLogger.logSignOutFailed(e.message ?: "Auth error")
                Result.Error(AppError.Unknown(e))
            } catch (e: IOException) {
                SessionLogger.logSignOutFailed(e.message ?: "Network error")
                Result.Error(AppError.Network(
                    message = e.message ?: "Network error",
                    cause = e
                ))
            } catch (e: Exception) {
                SessionLogger.logSignOutFailed(e.message ?: "Unknown")
                Result.Error(AppError.Unknown(e))
            }
        }
        // Completion is logged after leaving the IO context, with success true only for
        // Result.Success.
        SessionLogger.logSignOutCompleted(signOutId, result is Result.Success)
        return result
    }

    override suspend fun signOutIfUser(userId: String): Result<Unit> {
        // Reads only the first value of the user-id stream. If the stream completes without
        // emitting, currentId is null, which cannot equal the non-null userId, so the call returns
        // success without signing out.
        val currentId = currentUserId.firstOrNull()
        if (currentId != userId) {
            // No-op if the given user is not the one signed in
            return Result.Success(Unit)
        }
        return signOut()
    }

    /**
     * Returns once the session leaves the startup phase. Initializing and Expired keep it waiting,
     * and if the stream completes with no match, first throws NoSuchElementException.
     */
    override suspend fun awaitInitialization() {
        currentSession.first { session ->
            session is ClientAuthSession.Authenticated ||
            session is ClientAuthSession.LoggedOut ||
            session is ClientAuthSession.Error
        }
    }

    override suspend fun awaitAuthenticatedSession() {
        currentSession.first { session ->
            session is ClientAuthSession.Authenticated
        }
    }

    /**
     * Returns true once after one or more sign-outs have begun, then false until the next signOut.
     * The flag is raised even when the sign-out fails.
     */
    override fun consumeSignOutPending(): Boolean {
        val wasSet = signOutPending
        signOutPending = false
        return wasSet
    }
}

package com.mineren.evsaren.core.auth

import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.data.remote.RemoteAuth
import com.mineren.evsaren.domain.repositories.AuthRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Instant

/**
 * now is injectable so expiry comparisons can run against a fixed clock.
 */
class SessionRefresherImpl(
    private val remoteAuth: RemoteAuth,
    private val authRepository: AuthRepository,
    private val now: () -> Instant = { Clock.System.now() },
) : SessionRefresher {

    // Serializes the freshness check + optional refresh so that concurrent callers
    // don't both call refreshCurrentSession().
    private val mutex = Mutex()

    override suspend fun ensureFreshSession(staleBuffer: Duration): String? {
        // Fast path: skip the mutex if the cached session expires after
        // `now() + staleBuffer`.
        val expiresAt = remoteAuth.currentExpiresAt()
        // With the 60-second default, an expiry 90 s away passes this check and an expiry 30 s
        // away falls through.
        if (expiresAt != null && expiresAt > now() + staleBuffer) {
            SessionLogger.logRefreshSkippedFresh()
            return remoteAuth.currentAccessToken()
        }
        mutex.withLock {
            // Nothing cached yet: load the stored session first.
            if (remoteAuth.currentExpiresAt() == null) {
                // If loading still leaves no expiry, no refresh is attempted and the token read
                // below is returned as is.
                remoteAuth.loadFromStorage()
            }
            // Re-read inside the lock: a concurrent caller that won the mutex may
            // have refreshed already.
            val postLoadExpiresAt = remoteAuth.currentExpiresAt()
            // An expiry exactly at now + staleBuffer counts as stale here, matching the strict >
            // on the fast path.
            if (postLoadExpiresAt != null && postLoadExpiresAt <= now() + staleBuffer) {
                attemptRefresh()
            }
            // Read the token from inside the lock so it reflects any refresh above.
            return remoteAuth.currentAccessToken()
        }
    }

    private suspend fun attemptRefresh() {
        // Refresh failures other than cancellation are not rethrown; the caller gets whatever
        // token remains afterwards.
        try {
            remoteAuth.refreshCurrentSession()
        } catch (e: CancellationException) {
            // Structured concurrency: never swallow this.
            throw e
        } catch (t: Throwable) {
            when (val outcome = classifyRefreshError(t)) {
                is RefreshOutcome.Unrecoverable -> handleUnrecoverable(outcome.reason)
                is RefreshOutcome.Recoverable -> {
                    // Transient: retain the session; the next action's ensureFreshSession
                    // call will retry.
                }
                // Unreachable: `classifyRefreshError` never returns Success. Kept for
                // `when` exhaustiveness.
                RefreshOutcome.Success -> error("classifyRefreshError cannot return Success — it only runs in the catch block")
            }
        }
    }

    private suspend fun handleUnrecoverable(reason: String) {
        SessionLogger.logUnrecoverableRefresh(reason)
        // Runs while the mutex is held, so waiting callers read the token only after sign-out
        // completes.
        authRepository.signOut()
    }
}

/*
 * Keeps the auth session fresh by asking the session refresher to refresh at startup, on every
 * resume, and on a timer set shortly before the current session expires. start() launches
 * collectors in the shared IO scope: session changes set or clear the timer, resume refreshes at
 * once, and stop cancels the timer. Each call to start() launches another full set of collectors.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.auth.SessionRefresher
import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.repositories.AuthRepository
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SessionRefreshOrchestratorImpl(
    private val sessionRefresher: SessionRefresher,
    private val authRepository: AuthRepository,
    private val lifecycleObserver: AppLifecycleObserver,
    private val ioScope: CoroutineScope,
    private val now: () -> Instant = { Clock.System.now() },
) : SessionRefreshOrchestrator {
    // Serializes cancel-and-replace of the timer job, since the session collector and the stop
    // collector run concurrently and both write it.
    private val scheduleMutex = Mutex()
    // The single pending timer job, or null when none is scheduled.
    private var scheduledRefresh: Job? = null

    override fun start() {
        // Proactive startup refresh – fire and forget.
        ioScope.launch {
            sessionRefresher.ensureFreshSession()
        }

        // Re-schedule whenever the session changes.
        authRepository.currentSession
            .distinctUntilChanged()
            .onEach { session -> handleSession(session) }
            .launchIn(ioScope)

        // Foreground refresh on resume.
        lifecycleObserver.state
            .filterIsInstance<AppLifecycleState.Resumed>()
            .onEach {
                // A separate child job means a slow refresh does not hold up this collector from
                // handling later lifecycle states.
                ioScope.launch {
                    sessionRefresher.ensureFreshSession()
                }
            }.launchIn(ioScope)

        // Cancel the pending refresh when the app is stopped.
        lifecycleObserver.state
            .filterIsInstance<AppLifecycleState.Stopped>()
            .onEach {
                cancelScheduledRefresh()
            }.launchIn(ioScope)
    }

    private suspend fun handleSession(session: ClientAuthSession) {
        // An Authenticated session with no expiresAt, and the Expired and Initializing states,
        // leave any existing timer running.
        when (session) {
            is ClientAuthSession.Authenticated ->
                session.expiresAt?.let { scheduleRefresh(it) }

            is ClientAuthSession.LoggedOut,
            is ClientAuthSession.Error,
            -> cancelScheduledRefresh()

            is ClientAuthSession.Expired,
            is ClientAuthSession.Initializing,
            -> { /* no-op */ }
        }
    }

    private suspend fun scheduleRefresh(expiresAtMs: Long) {
        scheduleMutex.withLock {
            scheduledRefresh?.cancel()
            val fireAtMs = expiresAtMs - REFRESH_MARGIN_MS
            // Example: expiry 300,000 ms from now fires after 240,000 ms, and expiry 30,000 ms
            // away clamps to 0, refreshing immediately.
            val delayMs = (fireAtMs - now().toEpochMilliseconds()).coerceAtLeast(0L)
            SessionLogger.logRefreshScheduled(delayMs)
            scheduledRefresh =
                ioScope.launch {
                    delay(delayMs)
                    sessionRefresher.ensureFreshSession()
                }
        }
    }

    private suspend fun cancelScheduledRefresh() {
        scheduleMutex.withLock {
            scheduledRefresh?.cancel()
            scheduledRefresh = null
        }
    }

    private companion object {
        /**
         * Refresh fires this many milliseconds before expiry.
         */
        private const val REFRESH_MARGIN_MS = 60_000L
    }
}

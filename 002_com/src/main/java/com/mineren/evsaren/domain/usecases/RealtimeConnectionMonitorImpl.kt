package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import com.mineren.evsaren.core.logging.RealtimeConnectionLogger
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.repositories.AuthRepository
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implementation of [RealtimeConnectionMonitor]: watch the **user channel**'s connection status
 * (via [RealtimeSession.userChannelStatus]) and, while the app is foregrounded and a viewer is
 * signed in, warn once the channel has continuously failed for [warnThresholdMs], forwarding
 * breadcrumbs via [logger].
 *
 * The outage counter advances in ticks of the running outage loop, not by wall-clock difference.
 * Verification is reactive (a [Health] transition), not a poll.
 *
 * Observes status only; never touches the channel lifecycle.
 *
 * Scope: the user channel only.
 *
 * The foreground signal comes from the injected [AppLifecycleObserver].
 */
class RealtimeConnectionMonitorImpl(
    private val realtimeSession: RealtimeSession,
    private val authRepository: AuthRepository,
    private val lifecycleObserver: AppLifecycleObserver,
    private val ioScope: CoroutineScope,
    private val logger: RealtimeConnectionLogger,
    // Overridable warn duration and clock (milliseconds).
    private val warnThresholdMs: Long = WARN_THRESHOLD_MS,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : RealtimeConnectionMonitor {
    private val stateMutex = Mutex()
    private var outageJob: Job? = null
    private var outageStartMs: Long? = null
    // Counts only ticks of the running loop. With the defaults, the warning fires on the 30th
    // one-second tick.
    private var awakeOutageMs = 0L
    private var warned = false

    override fun start() {
        observeChannelStatusBreadcrumbs()
        observeHealth()
    }

    /** Breadcrumb on every user-channel connected/disconnected transition. */
    private fun observeChannelStatusBreadcrumbs() {
        realtimeSession.userChannelStatus
            .map { it == RealtimeChannelStatus.Connected }
            .distinctUntilChanged()
            .onEach { connected -> logger.logChannelStatus(USER_CHANNEL, connected) }
            .launchIn(ioScope)
    }

    private fun observeHealth() {
        health()
            .distinctUntilChanged()
            .onEach { health -> stateMutex.withLock { handleHealth(health) } }
            .launchIn(ioScope)
    }

    /**
     * Desired-vs-actual, derived: connected is only *expected* while foreground and authenticated.
     * Backgrounded/signed-out states are therefore [Health.Idle], never a problem.
     */
    private fun health(): Flow<Health> =
        combine(
            foreground(),
            authRepository.currentSession,
            realtimeSession.userChannelStatus,
        ) { isForeground, session, status ->
            val shouldBeConnected = isForeground && session is ClientAuthSession.Authenticated
            // Idle is checked first, so a connected channel while backgrounded or signed out is
            // still Idle.
            when {
                !shouldBeConnected -> Health.Idle
                status == RealtimeChannelStatus.Connected -> Health.Healthy
                else -> Health.Problem
            }
        }

    private fun handleHealth(health: Health) {
        when (health) {
            Health.Problem -> beginOutage()
            Health.Healthy -> endOutage(recovered = true)
            Health.Idle -> endOutage(recovered = false)
        }
    }

    private fun beginOutage() {
        // Guards against starting a second loop, so the count keeps running while the outage
        // lasts.
        if (outageStartMs != null) return // already tracking this outage
        outageStartMs = nowMillis()
        awakeOutageMs = 0L
        warned = false

        outageJob =
            ioScope.launch {
                // The loop stops once 15 minutes (900 ticks) have been counted, so the counter,
                // and any recovered-after figure, never exceeds 900 seconds.
                while (awakeOutageMs < MAX_TRACKED_MS) {
                    delay(TICK_MS)
                    stateMutex.withLock {
                        ensureActive()
                        awakeOutageMs += TICK_MS
                        // Uses >= so a threshold that is not a whole number of ticks still fires, on
                        // the next tick: 2500 ms warns at 3000 ms. The warned flag keeps it to one
                        // warning per outage.
                        if (!warned && awakeOutageMs >= warnThresholdMs) {
                            warned = true
                            logger.logSustainedDisconnect(USER_CHANNEL, seconds = warnThresholdMs / MILLIS_PER_SECOND)
                        }
                    }
                }
            }
    }

    private fun endOutage(recovered: Boolean) {
        // The loop is cancelled before the counters are reset.
        outageJob?.cancel()
        outageJob = null
        if (outageStartMs == null) return // nothing was in flight
        outageStartMs = null

        // A recovery is logged only after a warning, and only on return to Healthy. Going to Idle
        // (background or sign-out) is not a recovery.
        if (recovered && warned) {
            logger.logRecovered(USER_CHANNEL, outageSeconds = awakeOutageMs / MILLIS_PER_SECOND)
        }
        warned = false
        awakeOutageMs = 0L
    }

    /** Foreground = Started (visible) or Resumed (focused). */
    private fun foreground(): Flow<Boolean> =
        lifecycleObserver.state
            .map { it is AppLifecycleState.Started || it is AppLifecycleState.Resumed }
            .distinctUntilChanged()

    private enum class Health { Idle, Healthy, Problem }

    private companion object {
        const val USER_CHANNEL = "user"
        const val WARN_THRESHOLD_MS = 30_000L
        const val MILLIS_PER_SECOND = 1_000L
        const val TICK_MS = 1_000L

        /** Upper bound on the tracked outage; the outage loop stops once it is reached. */
        const val MAX_TRACKED_MS = 15L * 60L * MILLIS_PER_SECOND
    }
}

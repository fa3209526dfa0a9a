package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import com.mineren.evsaren.data.realtime.RealtimeDataSource
import com.mineren.evsaren.data.remote.RealtimeClientStatus
import com.mineren.evsaren.data.remote.RealtimeClient
import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository

import io.sentry.kotlin.multiplatform.Sentry

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Client implementation for [RealtimeSubscriptionOrchestrator].
 *
 * Uses lifecycle and session flows to connect/disconnect the realtime client
 * and to switch the subscribed channels.
 */
class RealtimeSubscriptionOrchestratorImpl(
    private val realtimeDataSource: RealtimeDataSource,
    private val realtimeClient: RealtimeClient,
    private val authRepository: AuthRepository,
    private val userZoneRepository: UserZoneRepository,
    private val ioScope: CoroutineScope,
    private val lifecycleObserver: AppLifecycleObserver
) : RealtimeSubscriptionOrchestrator {

    /**
     * Serializes connect, disconnect and subscribe calls so that rapid lifecycle changes run one
     * at a time.
     */
    private val realtimeMutex = Mutex()

    /**
     * Every observer below starts only after the first authenticated session, so logout and stop
     * events before that point are not handled.
     */
    override fun start() {
        ioScope.launch {
            authRepository.awaitAuthenticatedSession()
            observeLoggedOut()
            observeAppStopped()
            observeConnectionTrigger()
            observeChannelSubscriptions()
        }
    }

    // ======================================================================
    // Observations
    // ======================================================================

    private fun observeLoggedOut() {
        // distinctUntilChanged keeps equal LoggedOut emissions in a row from destroying the
        // channels again.
        authRepository.currentSession
            .distinctUntilChanged()
            .filterIsInstance<ClientAuthSession.LoggedOut>()
            .onEach { safelyHandleLoggedOut() }
            .launchIn(ioScope)
    }

    private fun observeAppStopped() {
        // Mapping to a Boolean before distinctUntilChanged disconnects once for each move into
        // Stopped, not once for each repeated Stopped state.
        lifecycleObserver.state
            .map { it is AppLifecycleState.Stopped }
            .distinctUntilChanged()
            .filter { it } // Only care when the app is stopped
            .onEach { safelyHandleAppStopped() }
            .launchIn(ioScope)
    }

    /**
     * Watches for foreground events while authenticated.
     * When the app comes back from being backgrounded and a FullUser session exists,
     * trigger reconnection.
     */
    private fun observeConnectionTrigger() {
        foregroundAuthenticated()
            .filter { it } // Only emit when both conditions are met
            .onEach { safelyConnect() }
            .launchIn(ioScope)
    }

    /**
     * Subscribes to the desired channel names, restarting whenever the list changes.
     * Each channel is subscribed once the realtime client is connected.
     */
    private fun observeChannelSubscriptions() {
        // flatMapLatest cancels the waiters for the previous list whenever the list changes, so a
        // channel is subscribed only if it is still wanted when Connected arrives. An empty list
        // subscribes to nothing.
        desiredChannelNames()
            .flatMapLatest { channelNames ->
                channelNames
                    .map { channel -> subscribeOnceWhenConnected(channel) }
                    .merge()
            }
            .onEach { channelName ->
                safelySubscribe(channelName)
            }
            .launchIn(ioScope)
    }

    private fun foreground(): Flow<Boolean> = ForegroundMapFlow(lifecycleObserver.state)
        .distinctUntilChanged()

    /**
     * combine emits only after both flows have emitted at least once.
     */
    private fun foregroundAuthenticated(): Flow<Boolean> = combine(
        foreground(), authRepository.currentSession
    ) { isForeground, session ->
        ForegroundAuthenticatedCheck()(isForeground, session)
    }.distinctUntilChanged()

    /** Channel names to subscribe while in the foreground with a full-user session, otherwise empty. */
    private fun desiredChannelNames(): Flow<List<String>> = combine(
        foreground(), authRepository.currentSession, userZoneRepository.observeCurrentUserZones()
    ) { isForeground, session, zones ->
        // Several zones can map to the same channel name, and distinct() ensures that channel
        // is subscribed once.
        DesiredChannelNames()(isForeground, session, zones).distinct()
    }.distinctUntilChanged()

    /**
     * Per-channel: waits for a [RealtimeClientStatus.Connected] event, then
     * emits the channel name exactly once.
     */
    internal fun subscribeOnceWhenConnected(
        channelName: String,
    ): Flow<String> = realtimeClient.status
        .map { it is RealtimeClientStatus.Connected }
        .distinctUntilChanged()
        .filter { it }      // wait for Connected
        .take(1)              // one shot only
        .map { channelName }  // emit the channel name on success

    // ======================================================================
    // Client helpers — synchronized to serialize rapid concurrent calls
    // ======================================================================

    private suspend fun runRealtimeCatching(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope still stops this work; the broad catch
            // below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            // Failures are reported, not rethrown, so an error in one call does not end the flow
            // collecting it and later events are still handled.
            Sentry.captureException(e)
        }
    }

    private suspend fun safelyConnect() = runRealtimeCatching {
        realtimeMutex.withLock { realtimeClient.connect() }
    }

    private suspend fun safelyHandleAppStopped() = runRealtimeCatching {
        realtimeMutex.withLock {
            println("[RealtimeSubscriptionOrchestrator] App stopped, disconnecting realtime client")
            realtimeClient.disconnect()
        }
    }

    private suspend fun safelyHandleLoggedOut() = runRealtimeCatching {
        println("[RealtimeSubscriptionOrchestrator] User logged out, destroying realtime channels")
        realtimeDataSource.destroyAllChannels()
    }

    private suspend fun safelySubscribe(channelName: String) = runRealtimeCatching {
        realtimeMutex.withLock {
            println("[RealtimeSubscriptionOrchestrator] subscribing to channel: $channelName")
            realtimeDataSource.subscribeToChannel(channelName)
        }
    }
}

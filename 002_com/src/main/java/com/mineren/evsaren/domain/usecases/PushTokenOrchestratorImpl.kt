package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.notifications.PushTokenClient
import com.mineren.evsaren.data.remote.RemoteAuth
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.NotificationPermissionRepository
import com.mineren.evsaren.domain.repositories.PushTokenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PushTokenOrchestratorImpl(
    private val pushTokenClient: PushTokenClient,
    private val pushTokenRepository: PushTokenRepository,
    private val notificationPermissionRepository: NotificationPermissionRepository,
    private val remoteAuth: RemoteAuth,
    private val deviceKeyRepository: DeviceKeyRepository,
    private val ioScope: CoroutineScope,
) : PushTokenOrchestrator {

    /**
     * Each call launches two new collectors in ioScope, so call this once per scope.
     */
    override fun start() {
        observeRegistrationConditions()
        observeTokenRefresh()
    }

    /**
     * Registers the current token whenever the ready device key changes.
     * [distinctUntilChanged] keeps repeated emissions of the same key
     * from triggering another registration.
     */
    private fun observeRegistrationConditions() {
        // combine emits only after all three flows have emitted at least once.
        // distinctUntilChanged runs before filterNotNull, so a key K, then null, then K again
        // registers K a second time.
        combine(
            remoteAuth.currentSession,
            notificationPermissionRepository.state,
            deviceKeyRepository.currentDeviceKey,
        ) { auth, permission, deviceKey ->
            readyDeviceKey(auth, permission, deviceKey)
        }
        .distinctUntilChanged()
        .filterNotNull()
        .onEach { readyDeviceKey -> pushTokenRepository.registerCurrentToken(readyDeviceKey.id) }
        .launchIn(ioScope)
    }

    /**
     * Registers a refreshed token together with the ready device key id.
     * The combine block emits `null` while not ready, and the downstream
     * `filterNotNull()` drops those ticks; `distinctUntilChanged()` skips
     * repeated `(token, deviceKeyId)` pairs.
     */
    private fun observeTokenRefresh() {
        // Nothing registers here until the token refresh flow emits. Readiness changes after that
        // re-pair the last token seen. Going not ready and back with the same token registers it
        // again.
        combine(
            pushTokenClient.observeTokenRefresh(),
            remoteAuth.currentSession,
            notificationPermissionRepository.state,
            deviceKeyRepository.currentDeviceKey,
        ) { newToken, auth, permission, deviceKey ->
            readyDeviceKey(auth, permission, deviceKey)?.let { readyDeviceKey ->
                newToken to readyDeviceKey.id
            }
        }
        .distinctUntilChanged()
        .filterNotNull()
        .onEach { (newToken, deviceKeyId) ->
            pushTokenRepository.registerToken(newToken, deviceKeyId)
        }
        .launchIn(ioScope)
    }

}

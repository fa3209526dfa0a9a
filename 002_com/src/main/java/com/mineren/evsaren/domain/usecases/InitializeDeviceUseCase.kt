/*
 * Ties device setup to the signed-in user once start is called, running all the work in the
 * supplied scope. Each non-null user id first has its device initialized, and then the
 * repository's current device flow is followed. Every non-null device from that flow is registered
 * with the device key repository.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

open class InitializeDeviceUseCase(
    private val deviceRepository: DeviceRepository,
    private val deviceKeyRepository: DeviceKeyRepository,
    private val authRepository: AuthRepository,
    private val ioScope: CoroutineScope,
) {
    open fun start() {
        // onEach suspends until initializeDevice returns, so currentDevice is only collected
        // afterwards. transformLatest cancels the previous currentDevice collection when a new
        // user id arrives, so registrations only come from the latest user's device flow.
        authRepository.currentUserId
            .filterNotNull()
            .onEach { userId -> deviceRepository.initializeDevice(userId = userId) }
            .transformLatest { emitAll(deviceRepository.currentDevice) }
            .filterNotNull()
            .onEach { device -> deviceKeyRepository.registerDevice(device) }
            .launchIn(ioScope)
    }
}

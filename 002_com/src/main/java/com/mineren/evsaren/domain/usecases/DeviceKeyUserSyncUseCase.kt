package com.mineren.evsaren.domain.usecases

/**
 * Use case for synchronizing device keys for a user.
 */
interface DeviceKeyUserSyncUseCase {

    /**
     * Start the device key user sync use case.
     */
    fun start()
}

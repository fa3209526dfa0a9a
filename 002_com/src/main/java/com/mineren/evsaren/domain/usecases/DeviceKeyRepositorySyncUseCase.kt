package com.mineren.evsaren.domain.usecases

/**
 * Use case for synchronizing device keys to the local repository.
 */
interface DeviceKeyRepositorySyncUseCase {
    /**
     * Begins syncing; what is synced is decided by the implementation.
     */
    fun start()
}

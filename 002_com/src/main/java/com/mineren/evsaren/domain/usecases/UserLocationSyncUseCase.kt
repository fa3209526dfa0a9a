package com.mineren.evsaren.domain.usecases

/**
 * Use case responsible for managing real-time location synchronization.
 */
interface UserLocationSyncUseCase {
    /**
     * Starts real-time location synchronization.
     */
    fun start()
}

package com.mineren.evsaren.domain.usecases

/**
 * Use case responsible for managing real-time user synchronization.
 */
interface UserRepositorySyncUseCase {
    /**
     * Starts real-time user synchronization.
     */
    fun start()
}

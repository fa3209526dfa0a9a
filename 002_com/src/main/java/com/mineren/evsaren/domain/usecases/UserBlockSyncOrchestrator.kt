package com.mineren.evsaren.domain.usecases

/**
 * Keeps the local user blocks in sync with the server.
 */
interface UserBlockSyncOrchestrator {
    fun start()
}

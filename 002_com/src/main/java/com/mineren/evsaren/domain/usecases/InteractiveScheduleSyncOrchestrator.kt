package com.mineren.evsaren.domain.usecases

/**
 * Orchestrates real-time synchronization for interactive schedules.
 */
interface InteractiveScheduleSyncOrchestrator {
    /**
     * Returns Unit, so callers learn nothing of completion or failure.
     */
    fun start()
}

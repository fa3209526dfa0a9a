package com.mineren.evsaren.domain.usecases

/** Public seam for EventSyncOrchestratorImpl. */
interface EventSyncOrchestrator {
    /**
     * Starts event sync; callers depend on this seam rather than the implementation.
     */
    fun start()
}

package com.mineren.evsaren.domain.usecases

/** Public seam for EventAttendeeSyncOrchestratorImpl. */
interface EventAttendeeSyncOrchestrator {
    /**
     * Starts syncing; EventAttendeeSyncOrchestratorImpl forwards this to GenericZoneSyncUseCase.
     */
    fun start()
}

package com.mineren.evsaren.domain.usecases

/**
 * Orchestrates the synchronization of user zone changes from a real-time session into the
 * local repository.
 */
interface UserZoneZoneSyncUseCase {

    /**
     * Start real-time listeners for UserZone changes.
     */
    fun start()
}

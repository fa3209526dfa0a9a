package com.mineren.evsaren.domain.usecases

/**
 * Orchestrates the synchronization of UserZone setting changes from a real-time session into the
 * local repository.
 */
interface UserZoneSettingsSyncOrchestrator {

    /**
     * Starts listening for change row data from the real-time session and applies them to the
     * local repository.
     */
    fun start()
}

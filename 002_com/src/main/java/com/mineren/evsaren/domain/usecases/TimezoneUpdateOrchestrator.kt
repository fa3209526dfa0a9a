package com.mineren.evsaren.domain.usecases

/**
 * Keeps the user's stored timezone in step with the device's.
 */
interface TimezoneUpdateOrchestrator {
    fun start()
}

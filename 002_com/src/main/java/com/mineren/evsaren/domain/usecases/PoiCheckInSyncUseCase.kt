/*
 * Declares the single start entry point for check-in sync.
 */
package com.mineren.evsaren.domain.usecases

interface PoiCheckInSyncUseCase {
    fun start()
}

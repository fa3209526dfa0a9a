/*
 * Declares one member, start, which implementations provide.
 */
package com.mineren.evsaren.domain.usecases

interface ZoneKeyRequestIgnoreSyncOrchestrator {
    fun start()
}

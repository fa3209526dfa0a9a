/*
 * Declares one start call with no result for the leave-zone orchestrator.
 */
package com.mineren.evsaren.domain.usecases

interface LeaveZoneOrchestrator {
    fun start()
}

/*
 * Contract with one operation that starts user-settings synchronization.
 */
package com.mineren.evsaren.domain.usecases

interface UserSettingsSyncOrchestrator {
    fun start()
}

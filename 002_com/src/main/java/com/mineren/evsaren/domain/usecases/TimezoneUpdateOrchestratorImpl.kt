/*
 * Each time the lifecycle state is Resumed, this reads the first non-null user settings and writes
 * the device's current time zone id only if the stored one differs. Nothing happens until start is
 * called, and each call launches another collector in ioScope.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import com.mineren.evsaren.domain.repositories.UserSettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.TimeZone

/**
 * Orchestrator for timezone updates on app resume.
 *
 * Subscribes to app lifecycle events and silently syncs the device timezone
 * to the user settings only when they have diverged.
 */
class TimezoneUpdateOrchestratorImpl(
    private val userSettingsRepository: UserSettingsRepository,
    private val appLifecycleObserver: AppLifecycleObserver,
    private val ioScope: CoroutineScope,
) : TimezoneUpdateOrchestrator {

    override fun start() {
        appLifecycleObserver
            .state
            .filter { it is AppLifecycleState.Resumed }
            .onEach { checkAndUpdateTimezone() }
            .launchIn(ioScope)
    }

    private suspend fun checkAndUpdateTimezone() {
        // first() on the non-null flow suspends until settings exist, so a resume with no settings
        // yet waits here instead of skipping the check.
        val userSettings = userSettingsRepository.observeCurrentUserSettings().filterNotNull().first()
        val deviceTimezone = TimeZone.currentSystemDefault().id

        // Ids are compared as strings.
        if (userSettings.timezone == deviceTimezone) return

        userSettingsRepository.updateTimezone(deviceTimezone)
    }
}

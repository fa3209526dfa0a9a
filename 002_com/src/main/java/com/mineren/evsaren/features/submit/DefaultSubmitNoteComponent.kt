/*
 * Runs a note-submission screen from one state flow, which holds a single SubmitNoteScreenState.
 * Collectors started in init each fill their own fields of that state: zones filtered by per-zone
 * settings, the user's schedule, clock ticks and notification permission. User actions write to
 * the same state. Every write goes through update with copy, so concurrent writers don't overwrite
 * each other's fields. Submitting sends the current text and the optional intro zone id to the use
 * case, then records either success or a fixed error message.
 */
package com.mineren.evsaren.features.submit

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class DefaultSubmitNoteComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onClose: () -> Unit,
    private val introZoneId: String? = null,
) : SubmitNoteComponent,
    ComponentContext by componentContext {

    /**
     * SupervisorJob keeps one failing child from cancelling the other collectors or later
     * submissions. The scope is tied to the component's lifecycle, so everything stops when the
     * component is destroyed.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(SubmitNoteScreenState(introZoneId = introZoneId))
    override val uiState: StateFlow<SubmitNoteScreenState> = _uiState.asStateFlow()

    init {
        // With an intro zone, noteScheduledAt and currentTimeMillis keep their initial values, because the
        // schedule and clock are not observed.
        if (introZoneId == null) {
            observeSchedule()
            observeTime()
        }
        observeTargetZones()
        observeNotificationPermission()
    }

    private fun observeTargetZones() {
        componentScope.launch {
            deps.zoneRepository.observeCurrentZones()
                .flatMapLatest { zones ->
                    if (zones.isEmpty()) {
                        // An empty list is handled here because combine over zero flows completes
                        // without emitting, which would leave the old targetZones in place.
                        flowOf(emptyList())
                    } else {
                        // Keep only the zones where the user has note notifications enabled.
                        combine(
                            zones.map { zone ->
                                deps.userZoneSettingsRepository
                                    .observeCurrentUserSettingsByZone(zone.id)
                                    .map { settings ->
                                        if (settings?.noteNotificationsEnabled == true) zone else null
                                    }
                            },
                        ) { whitelisted -> whitelisted.filterNotNull() }
                    }
                }
                .collect { targets ->
                    _uiState.update { it.copy(targetZones = targets) }
                }
        }
    }

    private fun observeSchedule() {
        componentScope.launch {
            deps.interactiveScheduleRepository.observeCurrentUserSchedule().collect { schedule ->
                _uiState.update { it.copy(noteScheduledAt = schedule?.noteScheduledAt) }
                // Every non-null emission dismisses that schedule's tray notification, including
                // repeated emissions for the same schedule.
                if (schedule != null) {
                    deps.interactiveNotificationScheduler.dismissTrayNotification(schedule.id)
                }
            }
        }
    }

    private fun observeTime() {
        componentScope.launch {
            deps.timeTickProvider.ticks.collect { instant ->
                _uiState.update { it.copy(currentTimeMillis = instant) }
            }
        }
    }

    private fun observeNotificationPermission() {
        componentScope.launch {
            deps.notificationPermissionRepository.state.collect { permState ->
                _uiState.update { it.copy(notificationPermissionState = permState) }
            }
        }
    }

    override fun onNoteTextChanged(text: String) {
        _uiState.update { it.copy(noteText = text) }
    }

    override fun onSubmitNote() {
        val state = _uiState.value
        // These guards block a second submission while one is in flight, and silently ignore
        // whitespace-only text without setting an error.
        if (state.isSubmitting) return
        if (state.noteText.isBlank()) return

        _uiState.update { it.copy(isSubmitting = true, error = null) }
        componentScope.launch {
            val result = deps.submitNoteUseCase(
                noteText = _uiState.value.noteText,
                introZoneId = introZoneId,
            )
            when (result) {
                is Result.Success -> {
                    // The text is cleared only on success. On error it stays, so the user can
                    // retry.
                    _uiState.update { it.copy(isSubmitting = false, isSubmitted = true, noteText = "") }
                }
                is Result.Error -> {
                    _uiState.update {
                        it.copy(isSubmitting = false, error = "Failed to submit note")
                    }
                }
            }
        }
    }

    override fun onDismissError() {
        _uiState.update { it.copy(error = null) }
    }

    override fun onClose() {
        // This calls the constructor's callback property, not this override, so there is no
        // recursion.
        onClose.invoke()
    }

    override fun onRequestNotificationPermission() {
        componentScope.launch {
            // The result is not used here. Any permission change reaches the UI only through the
            // flow collected in observeNotificationPermission.
            deps.notificationPermissionRepository.request()
        }
    }

    override fun onOpenNotificationSettings() {
        deps.notificationPermissionClient.openAppSettings()
    }
}

/*
 * Drives the candy submission screen by keeping one SubmitCandyScreenState flow up to date.
 * Observers started at construction feed it the target zones and the notification permission, plus
 * the schedule and clock ticks when there is no intro zone. A captured photo goes to
 * onPhotoCaptured, which marks the state as submitting, sends the bytes and introZoneId to the
 * candy repository, and records either success or an error message. isSubmitting blocks both the
 * photo and submit actions until the running submission finishes.
 */
package com.mineren.evsaren.features.submit

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.camera.CameraResult
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.logging.CandyLogger
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultSubmitCandyComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onClose: () -> Unit,
    private val introZoneId: String? = null,
) : SubmitCandyComponent, ComponentContext by componentContext {

    /**
     * SupervisorJob stops one failed observer or submission from cancelling the others. The scope
     * is cancelled along with the component's lifecycle.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    /**
     * Only introZoneId is known at construction; the other fields are filled in as the observers
     * emit.
     */
    private val _uiState = MutableStateFlow(SubmitCandyScreenState(introZoneId = introZoneId))
    override val uiState: StateFlow<SubmitCandyScreenState> = _uiState.asStateFlow()

    /**
     * Schedule observers are skipped for intro zone submissions, so candyScheduledAt and
     * currentTimeMillis keep their initial values.
     */
    init {
        // Schedule and clock only matter outside of an intro zone submission.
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
                        // combine over an empty list of flows would emit nothing, so an empty zone
                        // list is turned into an empty result here. Example: for zones A, B and C
                        // where only B has candy notifications enabled, targetZones becomes [B].
                        // Null settings count as disabled.
                        flowOf(emptyList())
                    } else {
                        // Keep only the zones where the user has candy notifications enabled.
                        combine(
                            zones.map { zone ->
                                deps.userZoneSettingsRepository
                                    .observeCurrentUserSettingsByZone(zone.id)
                                    .map { settings ->
                                        if (settings?.candyNotificationsEnabled == true) zone else null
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
                _uiState.update { it.copy(candyScheduledAt = schedule?.candyScheduledAt) }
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
            deps.notificationPermissionRepository.state.collect { permissionState ->
                _uiState.update { it.copy(notificationPermissionState = permissionState) }
            }
        }
    }

    override fun onTakePhotoClicked() {
        if (_uiState.value.isSubmitting) return
        CandyLogger.logTakePhotoStarted()
        componentScope.launch {
            val result = deps.cameraClient.capturePhoto()
            when (result) {
                is CameraResult.Captured -> {
                    CandyLogger.logTakePhotoCaptured(result.bytes.size)
                    // onPhotoCaptured checks isSubmitting again, since a submission may have
                    // started while the camera was open.
                    onPhotoCaptured(result.bytes)
                }

                // Cancelling the camera leaves the state unchanged and logs nothing.
                CameraResult.Cancelled -> Unit

                CameraResult.Unavailable -> CandyLogger.logTakePhotoUnavailable()

                CameraResult.EncodingFailed -> CandyLogger.logTakePhotoEncodingFailed()
            }
        }
    }

    override fun onPhotoCaptured(imageBytes: ByteArray) {
        if (_uiState.value.isSubmitting) return
        // isSubmitting is set synchronously before the coroutine starts, so a second call made
        // right away is rejected. Any earlier error is cleared here too.
        _uiState.update { it.copy(isSubmitting = true, error = null) }
        componentScope.launch {
            val result = deps.candyRepository.submitCandy(imageBytes, introZoneId)
            when (result) {
                is Result.Success -> {
                    _uiState.update { it.copy(isSubmitting = false, isSubmitted = true) }
                }

                is Result.Error -> {
                    CandyLogger.logSubmitFailed(result.error.toException())
                    // The underlying error is only logged; the UI always gets this fixed message.
                    _uiState.update { it.copy(isSubmitting = false, error = "Failed to submit candy") }
                }
            }
        }
    }

    override fun onDismissError() {
        _uiState.update { it.copy(error = null) }
    }

    override fun onClose() {
        onClose.invoke()
    }

    override fun onRequestNotificationPermission() {
        componentScope.launch {
            // request suspends, so it is launched here. The resulting permission state reaches
            // uiState through the observer on state, not from this call.
            deps.notificationPermissionRepository.request()
        }
    }

    override fun onOpenNotificationSettings() {
        // Runs directly on the caller, outside componentScope.
        deps.notificationPermissionClient.openAppSettings()
    }
}

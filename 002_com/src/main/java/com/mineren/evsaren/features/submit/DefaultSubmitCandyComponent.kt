package com.mineren.evsaren.features.submit

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.camera.CameraResult
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.logging.CandyLogger
import com.mineren.evsaren.domain.model.MemberRequestStatus
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultSubmitCandyComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onClose: () -> Unit,
    private val introZoneId: String? = null,
) : SubmitCandyComponent, ComponentContext by componentContext {

    /**
     * SupervisorJob keeps one failing observer from cancelling the others. The scope ends with the
     * component lifecycle.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(SubmitCandyScreenState(introZoneId = introZoneId))
    override val uiState: StateFlow<SubmitCandyScreenState> = _uiState.asStateFlow()

    /**
     * Schedule observers are skipped for intro zone submissions, so isScheduleOpen keeps its
     * initial value.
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
            // transformLatest cancels the previous request combine whenever the zone list changes,
            // so targets are always built from the newest zones.
            deps.zoneRepository.observeCurrentZones()
                .transformLatest { zones ->
                    emitAll(
                        combine(
                            deps.requestRepository.observeOutgoingRequests(),
                            deps.requestRepository.observeIncomingRequests(),
                        ) { outgoing, incoming ->
                            val acceptedNonPrimary = zones.filter { zone ->
                                if (zone.isPrimary) return@filter false
                                // A non-primary zone qualifies through an accepted outgoing
                                // request or an approved incoming one.
                                val hasAccepted =
                                    outgoing.any { it.zoneId == zone.id && it.status == MemberRequestStatus.ACCEPTED }
                                val hasApprovedIncoming =
                                    incoming.any { it.zoneId == zone.id && it.status == MemberRequestStatus.APPROVED }
                                hasAccepted || hasApprovedIncoming
                            }
                            val primary = zones.firstOrNull { it.isPrimary }
                            // The primary zone, if any, always comes first.
                            val targets = if (primary != null) listOf(primary) + acceptedNonPrimary else acceptedNonPrimary
                            // With no primary and no qualifying zones, every non-intro zone is
                            // offered. For example, zones [A, intro B] with no requests give [A].
                            if (targets.isNotEmpty()) targets
                            else zones.filter { !it.isIntroZone }
                        },
                    )
                }
                .collect { targets ->
                    _uiState.update { state ->
                        val updatedSelection = if (state.selectedTargetZoneIds.isEmpty() && targets.size == 1) {
                            setOf(targets.first().id)
                        } else {
                            state.selectedTargetZoneIds
                        }
                        state.copy(availableTargetZones = targets, selectedTargetZoneIds = updatedSelection)
                    }
                }
        }
    }

    private fun observeSchedule() {
        componentScope.launch {
            deps.interactiveScheduleRepository.observeCurrentUserSchedule().collect { schedule ->
                _uiState.update { state ->
                    if (state.isSubmitting) return@update state
                    // No schedule counts as open.
                    val open = schedule?.isOpenAt(deps.timeTickProvider.now()) ?: true
                    state.copy(isScheduleOpen = open)
                }
            }
        }
    }

    private fun observeTime() {
        componentScope.launch {
            deps.timeTickProvider.ticks.collect {
                _uiState.update { state ->
                    if (state.isSubmitting) return@update state
                    // update is inline, so the suspending first() runs in this coroutine. The
                    // lambda can run more than once if the state changes at the same moment, and
                    // each run reads the schedule again.
                    val schedule = deps.interactiveScheduleRepository.observeCurrentUserSchedule().first()
                    val open = schedule?.isOpenAt(deps.timeTickProvider.now()) ?: true
                    state.copy(isScheduleOpen = open)
                }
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
                    onPhotoCaptured(result.bytes)
                }

                // A cancelled capture leaves the state untouched.
                CameraResult.Cancelled -> Unit

                CameraResult.Unavailable -> CandyLogger.logTakePhotoUnavailable()

                CameraResult.EncodingFailed -> CandyLogger.logTakePhotoEncodingFailed()
            }
        }
    }

    override fun onPhotoCaptured(imageBytes: ByteArray) {
        if (_uiState.value.isSubmitting) return
        // isSubmitting is set before launching, so a second call returns at the guard instead of
        // submitting twice.
        _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
        componentScope.launch {
            val result = deps.candyRepository.submitCandy(imageBytes, introZoneId)
            when (result) {
                is Result.Success -> {
                    _uiState.update { it.copy(isSubmitting = false, isSubmitted = true) }
                }

                is Result.Error -> {
                    CandyLogger.logSubmitFailed(result.error.toException())
                    _uiState.update { it.copy(isSubmitting = false, errorMessage = "Failed to submit candy") }
                }
            }
        }
    }

    override fun onDismissError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    override fun onClose() {
        onClose.invoke()
    }

    override fun onRequestNotificationPermission() {
        componentScope.launch {
            deps.notificationPermissionRepository.request()
        }
    }

    override fun onOpenNotificationSettings() {
        deps.notificationPermissionClient.openAppSettings()
    }
}

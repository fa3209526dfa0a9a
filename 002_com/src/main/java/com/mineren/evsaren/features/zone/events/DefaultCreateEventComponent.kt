/*
 * Drives a create-event form for one zone. Each input handler copies a new field value into a
 * single immutable state exposed as a StateFlow. onSubmit sends a snapshot of that state to the
 * create-event use case, running on a coroutine scope tied to this component's lifecycle. A
 * success result hands control to onCreated, while an invalid or error result clears the
 * submitting flag and shows a message.
 */
package com.mineren.evsaren.features.zone.events

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.usecases.CreateEventResult
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DefaultCreateEventComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onCreated: () -> Unit,
    private val onClose: () -> Unit,
) : CreateEventComponent, ComponentContext by componentContext {

    private val _uiState = MutableStateFlow(CreateEventState())
    override val uiState: StateFlow<CreateEventState> = _uiState.asStateFlow()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later submits
     * can still launch.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    override fun onTitleChanged(title: String) {
        // Editing the title clears any previous validation and error messages
        _uiState.update { it.copy(title = title, validationError = null, submitError = null) }
    }

    override fun onDescriptionChanged(description: String) {
        // Description, start, auto-end and creator-status edits leave any validation message in
        // place, unlike the other field handlers.
        _uiState.update { it.copy(description = description) }
    }

    override fun onPoiSelected(poiId: String?) {
        // A POI and an ad-hoc location are mutually exclusive
        _uiState.update { it.copy(poiId = poiId, latitude = null, longitude = null, validationError = null) }
    }

    override fun onAdhocLocationChanged(latitude: Double?, longitude: Double?) {
        // Both coordinates are written together, and either may be null; any chosen POI is
        // dropped.
        _uiState.update { it.copy(poiId = null, latitude = latitude, longitude = longitude, validationError = null) }
    }

    override fun onStartsAtChanged(startsAt: Long?) {
        _uiState.update { it.copy(startsAt = startsAt) }
    }

    override fun onAutoEndAtChanged(autoEndAt: Long?) {
        _uiState.update { it.copy(autoEndAt = autoEndAt) }
    }

    override fun onQuorumThresholdChanged(quorumThreshold: Int?) {
        _uiState.update { it.copy(quorumThreshold = quorumThreshold, validationError = null) }
    }

    override fun onQuorumDeadlineChanged(quorumDeadline: Long?) {
        _uiState.update { it.copy(quorumDeadline = quorumDeadline, validationError = null) }
    }

    override fun onMaxAttendeesChanged(maxAttendees: Int?) {
        _uiState.update { it.copy(maxAttendees = maxAttendees, validationError = null) }
    }

    override fun onCreatorStatusChanged(status: EventAttendeeStatus) {
        _uiState.update { it.copy(creatorStatus = status) }
    }

    override fun onSubmit() {
        // This snapshot is what gets sent, so edits made while the request runs are not included.
        val state = _uiState.value
        // A repeat tap while a request is in flight returns here without launching a second call.
        if (state.isSubmitting) return
        _uiState.update { it.copy(isSubmitting = true, validationError = null, submitError = null) }
        componentScope.launch {
            // Title and description are trimmed, and a blank description such as "   " is sent as
            // null.
            when (val result = deps.createEventUseCase(
                zoneId = zoneKey.zoneId,
                title = state.title.trim(),
                description = state.description.trim().takeIf { it.isNotBlank() },
                poiId = state.poiId,
                latitude = state.latitude,
                longitude = state.longitude,
                startsAt = state.startsAt,
                autoEndAt = state.autoEndAt,
                quorumThreshold = state.quorumThreshold,
                quorumDeadline = state.quorumDeadline,
                maxAttendees = state.maxAttendees,
                creatorStatus = state.creatorStatus.key,
            )) {
                is CreateEventResult.Success -> onCreated()
                is CreateEventResult.Invalid -> _uiState.update {
                    // On success isSubmitting stays true, so the form stays locked until onCreated
                    // moves away; these two branches unlock it instead.
                    it.copy(isSubmitting = false, validationError = result.reason)
                }
                is CreateEventResult.Error -> _uiState.update {
                    it.copy(isSubmitting = false, submitError = result.error.message)
                }
            }
        }
    }

    override fun onCancel() = onClose()
}

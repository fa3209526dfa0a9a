/*
 * Defines the create-event form contract: the UI observes one CreateEventState snapshot and
 * reports edits through per-field callbacks, then submit or cancel.
 */
package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventAttendeeStatus
import kotlinx.coroutines.flow.StateFlow

/**
 * Component interface for creating new events.
 */
interface CreateEventComponent {

    /**
     * Nullable parameters on the callbacks below let the UI clear optional fields.
     */
    val uiState: StateFlow<CreateEventState>

    fun onTitleChanged(title: String)

    fun onDescriptionChanged(description: String)

    fun onPoiSelected(poiId: String?)

    /**
     * Latitude and longitude arrive together, so one call updates both coordinates.
     */
    fun onAdhocLocationChanged(latitude: Double?, longitude: Double?)

    fun onStartsAtChanged(startsAt: Long?)

    fun onAutoEndAtChanged(autoEndAt: Long?)

    fun onQuorumThresholdChanged(quorumThreshold: Int?)

    fun onQuorumDeadlineChanged(quorumDeadline: Long?)

    fun onMaxAttendeesChanged(maxAttendees: Int?)

    fun onCreatorStatusChanged(status: EventAttendeeStatus)

    fun onSubmit()

    fun onCancel()
}

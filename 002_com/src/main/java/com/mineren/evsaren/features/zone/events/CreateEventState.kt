package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.usecases.EventValidationError

/**
 * UI state for the create event form.
 *
 * Holds form field values, validation state, and submission status.
 */
data class CreateEventState(
    val title: String = "",
    val description: String = "",
    val poiId: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val startsAt: Long? = null,
    val autoEndAt: Long? = null,
    val quorumThreshold: Int? = null,
    val quorumDeadline: Long? = null,
    val maxAttendees: Int? = null,
    val creatorStatus: EventAttendeeStatus = EventAttendeeStatus.YES,
    val isSubmitting: Boolean = false,
    val validationError: EventValidationError? = null,
    val submitError: String? = null,
)

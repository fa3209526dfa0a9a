package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventAttendeeStatus

/**
 * Every field has a default, so EventDetailState() is the not-yet-loaded state. A loaded state
 * with no event means the event could not be decrypted.
 */
data class EventDetailState(
    val event: UIEvent? = null,
    val attendees: List<UIAttendee> = emptyList(),
    val committedCount: Int = 0,
    val myStatus: EventAttendeeStatus? = null,
    val isCreator: Boolean = false,
    val replyCount: Int = 0,
    val isLoaded: Boolean = false,
)

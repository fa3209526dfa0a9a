/*
 * Attendee display model with user id, name, colour hex string, and separate stored and presence
 * statuses.
 */
package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventAttendeeStatus

data class UIAttendee(
    val userId: String,
    val displayName: String,
    val storedStatus: EventAttendeeStatus,
    val presence: EventAttendeeStatus,
    val colorHex: String,
)

/*
 * Pairs an attendee's user id with a stored status and a separate presence status.
 */
package com.mineren.evsaren.domain.models

data class AttendeePresence(
    val userId: String,
    val storedStatus: EventAttendeeStatus,
    val presence: EventAttendeeStatus,
)

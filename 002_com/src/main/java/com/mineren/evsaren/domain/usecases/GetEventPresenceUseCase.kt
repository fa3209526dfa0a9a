package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.AttendeePresence
import com.mineren.evsaren.domain.models.EventAttendee
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.models.PoiCheckIn

/**
 * Resolves each attendee's live presence against their stored RSVP status.
 *
 * An attendee is reported [EventAttendeeStatus.HERE] only when they ALSO have an
 * active (neither exited nor deleted) check-in at the given [poiId] — and
 * [EventAttendeeStatus.NO] attendees are never treated as here, so a "no" RSVP who
 * happened to check in is not promoted to "here". If [poiId] is null, each
 * attendee's presence mirrors their stored RSVP status.
 */
class GetEventPresenceUseCase {
    operator fun invoke(
        poiId: String?,
        attendees: List<EventAttendee>,
        checkInsAtPoi: List<PoiCheckIn>
    ): List<AttendeePresence> {
        // Only check-ins with neither exitedAt nor deletedAt set count. The set collapses repeat
        // check-ins by the same user.
        val presentUserIds = checkInsAtPoi
            .filter { it.exitedAt == null && it.deletedAt == null }
            .map { it.userId }
            .toSet()
        return attendees.map { attendee ->
            val stored = EventAttendeeStatus.fromKey(attendee.status)
            val live = when {
                poiId == null -> stored
                // A NO RSVP stays NO even when the user has an active check-in here.
                stored == EventAttendeeStatus.NO -> stored
                attendee.userId in presentUserIds -> EventAttendeeStatus.HERE
                else -> stored
            }
            // status always carries the stored RSVP and presence the resolved value, so callers
            // see both.
            AttendeePresence(
                userId = attendee.userId,
                storedStatus = stored,
                presence = live
            )
        }
    }
}

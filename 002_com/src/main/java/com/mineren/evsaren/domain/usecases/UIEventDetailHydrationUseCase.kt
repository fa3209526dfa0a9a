/*
 * Builds the event-detail screen state from an event, its attendees, the check-ins at its point of
 * interest and each user's zone settings. UIEventHydrationUseCase first decrypts the event and
 * maps its header. If that gives null, the method returns an empty state that is still marked as
 * loaded. Otherwise GetEventPresenceUseCase turns attendees and check-ins into presence rows, and
 * each row gets the user's name and palette colour. The method then counts committed attendees and
 * finds the current user's own status.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.EventAttendee
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.models.PoiCheckIn
import com.mineren.evsaren.domain.models.UserColorPalette
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.features.zone.events.EventDetailState
import com.mineren.evsaren.features.zone.events.UIAttendee

class UIEventDetailHydrationUseCase(
    private val uiEventHydrationUseCase: UIEventHydrationUseCase,
    private val getEventPresenceUseCase: GetEventPresenceUseCase,
) {
    suspend operator fun invoke(
        zoneKey: DecryptedZoneKey,
        event: Event,
        attendees: List<EventAttendee>,
        checkInsAtPoi: List<PoiCheckIn>,
        settingsByUser: Map<String, UserZoneSettings>,
        currentUserId: String?,
        replyCount: Int,
    ): EventDetailState {
        val creatorSettings = settingsByUser[event.creatorId]
        // A null result comes from the event not converting to a UIEvent. isLoaded stays true so
        // the screen stops waiting instead of loading forever.
        val uiEvent = uiEventHydrationUseCase(
            event, zoneKey,
            creatorSettings = creatorSettings,
            currentUserId   = currentUserId,
            replyCount      = replyCount,
        ) ?: return EventDetailState(isLoaded = true)

        val rows = getEventPresenceUseCase(event.poiId, attendees, checkInsAtPoi)
        val uiAttendees = rows.map { row ->
            val s = settingsByUser[row.userId]
            UIAttendee(
                userId      = row.userId,
                displayName = s?.displayName ?: "Unknown",
                storedStatus = row.storedStatus,
                presence     = row.presence,
                colorHex     = UserColorPalette.hexForIndex(s?.userColor ?: 0)
            )
        }

        // Counts stored statuses on the raw attendee list, not the presence rows.
        val committedCount = attendees.count {
            EventAttendeeStatus.fromKey(it.status).isCommitted
        }
        // If no attendee's userId equals currentUserId, myStatus stays null.
        val myAttendee = attendees.find { it.userId == currentUserId }
        val myStatus = myAttendee?.let { EventAttendeeStatus.fromKey(it.status) }
        return EventDetailState(
            event = uiEvent,
            attendees = uiAttendees,
            committedCount = committedCount,
            myStatus = myStatus,
            isCreator = event.creatorId == currentUserId,
            replyCount = replyCount,
            isLoaded = true,
        )
    }
}

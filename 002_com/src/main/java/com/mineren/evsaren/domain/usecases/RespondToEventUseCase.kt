/*
 * Checks an attendance response and sends it to the attendee repository only if the status is
 * known and the event is open. The status is checked before the event, so an unknown status
 * returns InvalidStatus even when the event is null or closed.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.logging.EventLogger
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.models.EventStatus
import com.mineren.evsaren.domain.repositories.EventAttendeeRepository

class RespondToEventUseCase(private val eventAttendeeRepository: EventAttendeeRepository) {
    suspend operator fun invoke(
        event: Event?,
        status: String,
    ): RespondToEventResult {
        // Matching against each entry's key is exact and case-sensitive.
        if (EventAttendeeStatus.entries.none { it.key == status }) {
            return RespondToEventResult.InvalidStatus
        }

        // A null event is reported as EventClosed, not as an error.
        if (event == null) {
            return RespondToEventResult.EventClosed
        }

        val eventStatus = EventStatus.fromKey(event.status)
        if (eventStatus.isTerminal) {
            return RespondToEventResult.EventClosed
        }

        return respond(event.id, status)
    }

    private suspend fun respond(
        eventId: String,
        status: String,
    ): RespondToEventResult {
        return when (val result = eventAttendeeRepository.respondToEvent(eventId, status)) {
            is Result.Success -> {
                EventLogger.logEventResponse(eventId, status)
                RespondToEventResult.Success(result.data)
            }
            is Result.Error -> {
                // Only the error message is checked; a null message skips this log but still
                // returns Error.
                if (result.error.message?.contains("EVENT_FULL") == true) {
                    EventLogger.logEventFull(eventId)
                }
                RespondToEventResult.Error(result.error)
            }
        }
    }
}

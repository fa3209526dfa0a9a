/*
 * Lists the outcomes of responding to an event: the saved attendee, a missing or closed event, an
 * unknown status, or an error.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.domain.models.EventAttendee

sealed interface RespondToEventResult {
    data class Success(val attendee: EventAttendee) : RespondToEventResult
    data object EventClosed : RespondToEventResult
    data object InvalidStatus : RespondToEventResult
    data class Error(val error: AppError) : RespondToEventResult
}

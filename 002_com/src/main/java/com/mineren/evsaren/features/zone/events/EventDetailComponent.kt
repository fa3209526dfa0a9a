/*
 * Contract for one event's detail screen: observable state plus the user actions it accepts.
 */
package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventAttendeeStatus
import kotlinx.coroutines.flow.StateFlow

interface EventDetailComponent {
    val uiState: StateFlow<EventDetailState>

    fun onRespond(status: EventAttendeeStatus)
    fun onCancel()
    fun onEnd()
    fun onCommentsClick()
    fun onBack()
}

/*
 * Contract for the events list: exposes state as a flow and accepts create and event clicks.
 */
package com.mineren.evsaren.features.zone.events

import kotlinx.coroutines.flow.StateFlow

interface EventsListComponent {
    val uiState: StateFlow<EventsListState>
    fun onCreateClick()
    fun onEventClick(eventId: String)
}

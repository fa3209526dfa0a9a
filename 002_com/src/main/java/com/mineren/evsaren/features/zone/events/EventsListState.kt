/*
 * Immutable events list state holding default event sections and a loaded flag that defaults to
 * false.
 */
package com.mineren.evsaren.features.zone.events

data class EventsListState(
    val sections: EventSections = EventSections(),
    val loaded: Boolean = false,
)

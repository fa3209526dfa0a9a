/*
 * These are the screens the events navigation stack can hold, and each one carries the component
 * that drives it.
 */
package com.mineren.evsaren.features.zone.events

sealed interface EventsChild {
    data class List(val component: EventsListComponent) : EventsChild

    data class Detail(val component: EventDetailComponent) : EventsChild

    data class Create(val component: CreateEventComponent) : EventsChild
}

/*
 * Serializable navigation configurations for the list, create and detail destinations; only the
 * detail one carries an event id.
 */
package com.mineren.evsaren.features.zone.events

import kotlinx.serialization.Serializable

@Serializable
sealed interface EventsConfig {
    @Serializable data object List : EventsConfig
    @Serializable data object Create : EventsConfig
    @Serializable data class Detail(val eventId: String) : EventsConfig
}

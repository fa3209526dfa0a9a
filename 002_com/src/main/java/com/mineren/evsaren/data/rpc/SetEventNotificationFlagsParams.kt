/*
 * Carries a zone id and three notification booleans, serialized by kotlinx.serialization to the
 * p_-prefixed JSON keys named in each @SerialName.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the four properties has a default, so every instance must set all three flags
 * explicitly.
 */
@Serializable
data class SetEventNotificationFlagsParams(
    @SerialName("p_zone_id") val zoneId: String,
    @SerialName("p_events_notifications_enabled") val eventsNotificationsEnabled: Boolean,
    @SerialName("p_event_invites_notifications_enabled") val eventInvitesNotificationsEnabled: Boolean,
    @SerialName("p_event_activity_notifications_enabled") val eventActivityNotificationsEnabled: Boolean,
)

/*
 * Carries an event id and status string, serialized to the JSON keys p_event_id and p_status.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RespondToEventParams(
    @SerialName("p_event_id") val eventId: String,
    @SerialName("p_status") val status: String,
)

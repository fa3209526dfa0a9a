/*
 * Wraps the event id, serialized as p_event_id, for ending an event.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EndEventParams(
    @SerialName("p_event_id") val eventId: String,
)

/*
 * Wraps a single event id, which kotlinx serialization writes under the key p_event_id.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CancelEventParams(
    @SerialName("p_event_id") val eventId: String,
)

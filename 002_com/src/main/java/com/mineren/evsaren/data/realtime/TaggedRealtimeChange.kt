/*
 * Pairs a JSON-object realtime change with a separate event-type string.
 */
package com.mineren.evsaren.data.realtime

import kotlinx.serialization.json.JsonObject

data class TaggedRealtimeChange(
    val eventType: String,
    val change: RealtimeChange<JsonObject>,
)

package com.mineren.evsaren.data.realtime

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A database change received as a broadcast message.
 */
@Serializable
data class BroadcastChange(
  val type: String,
  val record: JsonObject,
  @SerialName("old_record")
  val oldRecord: JsonObject? = null,
  @SerialName("event_type")
  val eventType: String,
)

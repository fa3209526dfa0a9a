/*
 * Serializable message body holding a schema version (default 1) and custom-serialized blocks.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageContent(
  val schemaVersion: Int = 1,
  val blocks: List<@Serializable(with = MessageBlockSerializer::class) MessageBlock>
)

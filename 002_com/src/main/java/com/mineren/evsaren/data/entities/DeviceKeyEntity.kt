/*
 * Holds one user's registered device and its identity and transport keys as a serializable record,
 * mapping snake_case field names to properties and writing both byte-array keys as hex through
 * ByteArrayHexSerializer.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only deviceName, lastUsedAt and deletedAt have defaults, so only they may be absent when
 * decoding; a missing id, userId, deviceId, key, createdAt or changeId makes decoding fail.
 */
@Serializable
data class DeviceKeyEntity(
    val id: String,
    @SerialName("user_id")      val userId: String,
    @SerialName("device_id")    val deviceId: String,
    @SerialName("device_name")  val deviceName: String? = null,
    @SerialName("identity_key")
    @Serializable(with = ByteArrayHexSerializer::class)
    val identityKey: ByteArray,
    @SerialName("transport_key")
    @Serializable(with = ByteArrayHexSerializer::class)
    val transportKey: ByteArray,
    @SerialName("created_at")   val createdAt: Instant,
    @SerialName("last_used_at") val lastUsedAt: Instant? = null,
    @SerialName("deleted_at")   val deletedAt: Instant? = null,
    @SerialName("change_id")    val changeId: Long,
)

/*
 * Describes one device's key record in a zone as a serializable row, mapping snake_case names to
 * properties and passing both key byte arrays through ByteArrayHexSerializer.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only deviceName, lastUsedAt and deletedAt have defaults, so decoding input without any other
 * field fails; the generated equals compares both ByteArray keys by reference.
 */
@Serializable
data class DeviceKeyByZoneEntity(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_name") val deviceName: String? = null,
    @SerialName("identity_key") val identityKey: @Serializable(with = ByteArrayHexSerializer::class) ByteArray,
    @SerialName("transport_key") val transportKey: @Serializable(with = ByteArrayHexSerializer::class) ByteArray,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("last_used_at") val lastUsedAt: Instant? = null,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
    @SerialName("zone_id") val zoneId: String,
)

/*
 * A serializable record linking a zone to a device key, carrying the wrapped key bytes with a
 * version, wrapping device, timestamps, optional deletion time and change id.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Generated equals and hashCode compare wrappedKey by array identity, so equal bytes in different
 * arrays differ; absent key_version and deleted_at decode as 1 and null.
 */
@Serializable
data class ZoneKeyEntity(
    val id: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("device_key_id") val deviceKeyId: String,
    @SerialName("key_version") val keyVersion: Int = 1,
    @Serializable(with = ByteArrayHexSerializer::class)
    @SerialName("wrapped_key") val wrappedKey: ByteArray,
    @SerialName("wrapped_by_device_id") val wrappedByDeviceId: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)

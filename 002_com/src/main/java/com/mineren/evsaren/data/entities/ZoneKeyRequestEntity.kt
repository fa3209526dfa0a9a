/*
 * Holds one zone key request row that links a zone, a user and a device key, with request and
 * expiry instants, kotlinx.serialization mapping its fields to snake_case keys.
 */
package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Only deleted_at and display_name may be missing from the input, because they default to null;
 * any other absent key fails decoding.
 */
@Serializable
data class ZoneKeyRequestEntity(
    val id: String,

    @SerialName("zone_id")
    val zoneId: String,

    @SerialName("user_id")
    val userId: String,

    @SerialName("device_key_id")
    val deviceKeyId: String,

    @SerialName("requested_at")
    val requestedAt: Instant,

    @SerialName("expires_at")
    val expiresAt: Instant,

    @SerialName("deleted_at")
    val deletedAt: Instant? = null,

    @SerialName("change_id")
    val changeId: Long,

    @SerialName("display_name")
    val displayName: String? = null,
)

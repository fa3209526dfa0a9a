/*
 * Defines a kotlinx.serialization record linking request, user and zone ids to an ignore time and
 * change id, stored under snake_case keys.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire names come from SerialName, so renaming these Kotlin properties leaves the serialized
 * format unchanged.
 */
@Serializable
data class ZoneKeyRequestIgnoreEntity(
    @SerialName("request_id") val requestId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("ignored_at") val ignoredAt: Instant,
    @SerialName("change_id") val changeId: Long,
)

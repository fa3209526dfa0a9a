/*
 * Serializable per-user settings record holding two wake hours as Ints and a timezone string,
 * decoded as given with no range or zone check. Snake_case keys map through SerialName, and an
 * absent deleted_at becomes null.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSettingsEntity(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("candy_wake_hour") val candyWakeHour: Int,
    @SerialName("interactive_wake_hour") val interactiveWakeHour: Int,
    val timezone: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)

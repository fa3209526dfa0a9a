/*
 * Holds one user's settings for one zone as a record that kotlinx.serialization encodes and
 * decodes, with @SerialName mapping each property to a snake_case key such as user_id. It has no
 * logic, and as a data class it gets value equality and copy for changing single flags.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only enablePromptedCheckins, displayName and deletedAt have defaults, so only those keys may be
 * absent when decoding. A missing key for any other property makes decoding throw. Unless
 * encodeDefaults is set, encoding leaves out default-valued properties.
 */
@Serializable
data class UserZoneSettingsEntity(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("user_color") val userColor: Int,
    @SerialName("geofencing_enabled") val geofencingEnabled: Boolean,
    @SerialName("location_enabled") val locationEnabled: Boolean,
    @SerialName("background_location_enabled") val backgroundLocationEnabled: Boolean,
    @SerialName("share_full_location") val shareFullLocation: Boolean,
    @SerialName("share_checkins") val shareCheckins: Boolean,
    @SerialName("enable_auto_checkins") val enableAutoCheckins: Boolean,
    @SerialName("enable_prompted_checkins") val enablePromptedCheckins: Boolean = false,
    @SerialName("notifications_enabled") val notificationsEnabled: Boolean,
    @SerialName("candy_notifications_enabled") val candyNotificationsEnabled: Boolean,
    @SerialName("note_notifications_enabled") val noteNotificationsEnabled: Boolean,
    @SerialName("color_hint_dismissed") val colorHintDismissed: Boolean,
    @SerialName("location_hint_dismissed") val locationHintDismissed: Boolean,
    @SerialName("invite_hint_dismissed") val inviteHintDismissed: Boolean,
    @SerialName("notifications_hint_dismissed") val notificationsHintDismissed: Boolean,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long
)

/*
 * Holds one user's settings for one zone as a kotlinx-serialization payload, renaming every
 * property to a snake_case key with a "p_" prefix so the encoded object lines up with named
 * parameters.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only displayName is optional; under kotlinx-serialization's default encodeDefaults = false,
 * leaving it null drops "p_display_name" from the output entirely instead of sending null.
 */
@Serializable
data class UpsertUserZoneSettingsParams(
    @SerialName("p_id")
    val id: String,
    @SerialName("p_zone_id")
    val zoneId: String,
    @SerialName("p_user_color")
    val userColor: Int,
    @SerialName("p_geofencing_enabled")
    val geofencingEnabled: Boolean,
    @SerialName("p_location_enabled")
    val locationEnabled: Boolean,
    @SerialName("p_background_location_enabled")
    val backgroundLocationEnabled: Boolean,
    @SerialName("p_share_full_location")
    val shareFullLocation: Boolean,
    @SerialName("p_share_checkins")
    val shareCheckins: Boolean,
    @SerialName("p_enable_auto_checkins")
    val enableAutoCheckins: Boolean,
    @SerialName("p_notifications_enabled")
    val notificationsEnabled: Boolean,
    @SerialName("p_candy_notifications_enabled")
    val candyNotificationsEnabled: Boolean,
    @SerialName("p_note_notifications_enabled")
    val noteNotificationsEnabled: Boolean,
    @SerialName("p_display_name")
    val displayName: String? = null,
)

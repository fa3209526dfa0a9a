/*
 * Carries one zone id and two check-in flags, which kotlinx.serialization writes under the
 * p_-prefixed names instead of the property names.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the three fields has a default, so each must be given when building or decoding.
 */
@Serializable
data class SetZoneCheckinModeParams(
    @SerialName("p_zone_id") val zoneId: String,
    @SerialName("p_enable_auto_checkins") val enableAutoCheckins: Boolean,
    @SerialName("p_enable_prompted_checkins") val enablePromptedCheckins: Boolean
)

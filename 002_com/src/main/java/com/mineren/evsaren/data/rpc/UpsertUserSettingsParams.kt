/*
 * Holds the arguments for a settings upsert call, serialized under p_-prefixed keys; only the
 * candy wake hour is required.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the caller leaves them out, the interactive wake hour defaults to 8 and the timezone to
 * "UTC".
 */
@Serializable
data class UpsertUserSettingsParams(
    @SerialName("p_candy_wake_hour") val candyWakeHour: Int,
    @SerialName("p_interactive_wake_hour") val interactiveWakeHour: Int = 8,
    @SerialName("p_timezone") val timezone: String = "UTC",
)

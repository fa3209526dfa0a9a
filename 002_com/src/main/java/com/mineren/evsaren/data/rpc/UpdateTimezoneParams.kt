/*
 * Serializable argument holding one timezone string, passed as-is under key p_timezone.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateTimezoneParams(
    @SerialName("p_timezone") val timezone: String
)

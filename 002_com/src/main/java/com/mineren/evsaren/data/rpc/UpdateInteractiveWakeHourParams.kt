/*
 * Serializable argument carrying one integer hour, written under the key p_hour.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateInteractiveWakeHourParams(
    @SerialName("p_hour") val hour: Int
)

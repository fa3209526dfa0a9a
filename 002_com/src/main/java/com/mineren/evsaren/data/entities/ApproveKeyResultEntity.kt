/*
 * Holds a decoded success flag plus created and skipped counts; each defaults to null, so missing
 * JSON keys still decode.
 */
package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApproveKeyResultEntity(
    val success: Boolean? = null,
    @SerialName("created_count") val createdCount: Int? = null,
    @SerialName("skipped_count") val skippedCount: Int? = null,
)

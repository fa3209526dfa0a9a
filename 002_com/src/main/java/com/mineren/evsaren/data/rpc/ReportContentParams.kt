package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parameters for the content-report RPC.
 *
 * [contentType] is the kind of content being reported.
 * [contentId] is the id of the reported item.
 * [reportedText] is the text of the reported item, if any.
 */
@Serializable
data class ReportContentParams(
    @SerialName("p_content_type") val contentType: String,
    @SerialName("p_content_id") val contentId: String,
    @SerialName("p_reported_text") val reportedText: String?,
)

/*
 * Names reported content by type and id, optionally with its text.
 */
package com.mineren.evsaren.domain.models

data class ContentReportInput(
    val contentType: ReportableContentType,
    val contentId: String,
    val reportedText: String? = null,
)

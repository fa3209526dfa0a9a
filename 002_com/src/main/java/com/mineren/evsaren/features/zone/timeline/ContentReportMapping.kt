/*
 * Builds the input for reporting a timeline item, or returns null when the item can't be reported.
 * A mapping from item kind to content type gates the result, and only notes supply reported text,
 * which is taken from their text blocks.
 */
package com.mineren.evsaren.features.zone.timeline

import com.mineren.evsaren.domain.models.ContentReportInput
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.domain.models.ReportableContentType

internal fun TimelineItem.toContentReportInput(): ContentReportInput? {
    // Tombstone items map to no content type, so they yield no report input.
    val contentType = reportableContentType() ?: return null

    return ContentReportInput(
        contentType = contentType,
        contentId = id,
        reportedText = reportedText()
    )
}

private fun TimelineItem.reportableContentType(): ReportableContentType? =
    when (this) {
        is TimelineItem.NoteItem -> ReportableContentType.NOTE
        is TimelineItem.CandyItem -> ReportableContentType.CANDY
        is TimelineItem.CheckInItem -> ReportableContentType.CHECK_IN
        is TimelineItem.EventItem -> ReportableContentType.EVENT
        is TimelineItem.TombstoneItem -> null
    }

private fun TimelineItem.reportedText(): String? =
    when (this) {
        is TimelineItem.NoteItem -> noteText()
        else -> null
    }

/**
 * Non-text blocks are dropped, so text blocks "a" and "b" give "a\nb". A result that is empty or
 * all blank becomes null.
 */
private fun TimelineItem.NoteItem.noteText(): String? =
    content.blocks
        .filterIsInstance<MessageBlock.Text>()
        .joinToString("\n") { it.text }
        .takeIf { it.isNotBlank() }

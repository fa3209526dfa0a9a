/*
 * Converts a timeline item into a content report input by mapping its kind to a reportable type
 * and, only for notes, attaching the note's text.
 */
package com.mineren.evsaren.features.zone.timeline

import com.mineren.evsaren.domain.models.ContentReportInput
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.domain.models.ReportableContentType

internal fun TimelineItem.toContentReportInput(): ContentReportInput? {
    // Tombstones have no reportable type, so they yield null and cannot be reported.
    val contentType = reportableContentType() ?: return null
    return ContentReportInput(contentType = contentType, contentId = id, reportedText = reportedText())
}

private fun TimelineItem.reportableContentType(): ReportableContentType? {
    return when (this) {
        is TimelineItem.NoteItem -> ReportableContentType.NOTE
        is TimelineItem.CandyItem -> ReportableContentType.CANDY
        is TimelineItem.CheckInItem -> ReportableContentType.CHECK_IN
        is TimelineItem.TombstoneItem -> null
    }
}

private fun TimelineItem.reportedText(): String? {
    return when (this) {
        is TimelineItem.NoteItem -> noteText(this)
        else -> null
    }
}

/**
 * Joins only text blocks with newlines, so "a" and "b" give "a\nb"; a blank result becomes null.
 */
private fun noteText(item: TimelineItem.NoteItem): String? {
    return item.content.blocks
        .filterIsInstance<MessageBlock.Text>()
        .joinToString("\n") { it.text }
        .takeIf { it.isNotBlank() }
}

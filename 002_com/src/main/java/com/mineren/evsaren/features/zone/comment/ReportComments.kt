/*
 * Reports each given comment by looking it up by id and sending reports one at a time through the
 * component's repository.
 */
package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.domain.models.ContentReportInput
import com.mineren.evsaren.domain.models.ReportableContentType

internal suspend fun reportComments(
    commentIds: List<String>,
    commentsById: Map<String, UIComment>,
    commentComponent: CommentComponentImpl,
) {
    // Ids absent from the map are skipped.
    commentIds.forEach { commentId ->
        val message = commentsById[commentId] ?: return@forEach
        // Comments that already carry a reporter are not reported again
        if (message.reporterDisplayName == null) {
            // Blank text is sent as null. If this call throws, the remaining ids are not reported.
            commentComponent.deps.contentReportRepository.reportContent(
                ContentReportInput(
                    ReportableContentType.COMMENT,
                    commentId,
                    message.text.takeIf { it.isNotBlank() }
                ),
            )
        }
    }
}

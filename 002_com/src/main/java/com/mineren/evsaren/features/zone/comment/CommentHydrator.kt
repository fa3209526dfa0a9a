package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.domain.models.Comment
import com.mineren.evsaren.domain.models.UserZoneSettings

class CommentHydrator(
    private val component: CommentComponentImpl,
) {
    suspend operator fun invoke(
        comments: List<Comment>,
        settingsList: List<UserZoneSettings>,
    ): List<UIComment> {
        // When two settings share a userId, the last one wins.
        val settingsMap = settingsList.associateBy { it.userId }
        // The output keeps the order and size of comments; authors without settings get null.
        return comments.map { comment ->
            component.uiCommentHydrationUseCase(
                comment = comment,
                zone = component.zoneKey,
                commentAuthorSettings = settingsMap[comment.authorId],
                hiddenByUserSettings =
                    comment.hiddenByUserId?.let {
                        settingsMap[it]
                    },
            )
        }
    }
}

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
        // The output keeps the order of comments, without those that cannot be hydrated; authors
        // without settings get null.
        return comments.mapNotNull { comment ->
            component.uiCommentHydrationUseCase(
                comment = comment,
                zoneKey = component.zoneKey,
                settings = settingsMap[comment.authorId],
                reporterSettings =
                    comment.hiddenByUserId?.let {
                        settingsMap[it]
                    },
            )
        }
    }
}

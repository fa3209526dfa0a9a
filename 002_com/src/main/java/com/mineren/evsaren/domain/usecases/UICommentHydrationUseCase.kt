package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.Comment
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.models.UserColorPalette
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.repositories.CommentRepository
import com.mineren.evsaren.features.zone.comment.UIComment

/**
 * Hydrates a [Comment] domain model into a renderable [UIComment] entity by:
 * 1. Decrypting the encrypted message blocks,
 * 2. Extracting text content for rendering.
 *
 * The caller should provide the comment author's [UserZoneSettings] so the
 * display name and color are shown correctly.
 *
 * Hidden comments are returned with empty content and the reporter's name instead of their real text.
 */
@Suppress("MaxLineLength")
class UICommentHydrationUseCase(
    private val commentRepository: CommentRepository,
) {
    suspend operator fun invoke(
        comment: Comment,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings? = null,
        reporterSettings: UserZoneSettings? = null,
    ): UIComment? {
        // Hidden comment — show the reporter's name instead of real content
        if (comment.hiddenByUserId != null) {
            // Hidden comments return before decryption, so their content is never decrypted here.
            // A missing author falls back to "Unknown" and palette index 0.
            return UIComment(
                id = comment.id,
                authorId = comment.authorId,
                authorDisplayName = settings?.displayName ?: "Unknown",
                text = "",
                timestamp = comment.sentAt,
                colorHex = UserColorPalette.hexForIndex(settings?.userColor ?: 0),
                reporterDisplayName = reporterNameOf(reporterSettings),
            )
        }

        @Suppress("TooGenericExceptionCaught")
        val content =
            try {
                commentRepository.decryptCommentContent(
                    encryptedContent = comment.encryptedContent,
                    nonce = comment.nonce,
                    key = zoneKey.decryptedKey,
                )
            } catch (_: Exception) {
                // Unlike candies, a comment that fails to decrypt is still shown, with placeholder
                // text in a single block that reuses the comment id.
                MessageContent(blocks = listOf(MessageBlock.Text(blockId = comment.id, text = "[Unable to decrypt]")))
            }

        // Only Text blocks are rendered, joined by newlines. Other block types are dropped. For
        // example, "Hi", an image block and "there" give "Hi\nthere". Content with no Text blocks
        // gives an empty string.
        val textContent =
            content.blocks
                .filterIsInstance<MessageBlock.Text>()
                .joinToString("\n") { it.text }

        // The visible path does not pass hiddenByUserName, and it uses the same author fallbacks
        // as the hidden path.
        return UIComment(
            id = comment.id,
            authorId = comment.authorId,
            authorDisplayName = settings?.displayName ?: "Unknown",
            text = textContent,
            timestamp = comment.sentAt,
            colorHex = UserColorPalette.hexForIndex(settings?.userColor ?: 0),
        )
    }
}

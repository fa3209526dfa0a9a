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
 * A helper class used to encapsulate the common logic of decrypting a [Comment]
 * into a [UIComment].
 *
 * This handles:
 * 1. Decrypting the message content.
 * 2. Handling hidden comments by replacing content with an empty string.
 * 3. Resolving author display names from settings.
 */
class UICommentHydrationUseCase(
    private val commentRepository: CommentRepository,
) {
    /**
     * Perform the hydration.
     *
     * @param comment The encrypted comment record from the database.
     * @param zoneKey The decrypted key for the zone.
     * @param settings (Optional) The settings for the user who wrote the comment, used to resolve their display name in shared zones.
     * @param reporterSettings (Optional) The settings for the user who hid the comment, used to resolve who moderated it.
     * @return A [UIComment] with all crypto metadata and color indices resolved.
     */
    suspend operator fun invoke(
        comment: Comment,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings? = null,
        reporterSettings: UserZoneSettings? = null,
    ): UIComment {
        // If the comment has been hidden, we bypass decryption entirely.
        if (comment.hiddenByUserId != null) {
            // Hidden comments return early, so their ciphertext is never decrypted and this path
            // cannot hit a decryption failure. Only this branch passes hiddenByDisplayName; the
            // visible branch below does not set it. Missing settings fall back to "Unknown" and
            // color index 0 in both branches.
            return UIComment(
                id = comment.id,
                authorId = comment.authorId,
                authorDisplayName = settings?.displayName ?: "Unknown",
                text = "", // Not decrypted.
                sentAt = comment.sentAt,
                authorColor = UserColorPalette.hexForIndex(settings?.userColor ?: 0),
                // Metadata describing who hid the content:
                hiddenByDisplayName = reporterNameOf(reporterSettings),
            )
        }

        // --- Decryption Logic ---
        val content = try {
            // Attempt to decrypt the comment content
            commentRepository.decryptCommentContent(
                comment.encryptedContent,
                comment.nonce,
                zoneKey.decryptedKey,
            )
        } catch (e: Exception) {
            // Decryption failure: display a placeholder text
            MessageContent(
                blocks = listOf(MessageBlock.Text(comment.id, "[Unable to decrypt]")),
            )
        }

        // --- Text Extraction Logic ---
        // We flatten the decrypted structured content blocks into a single newline-separated string.
        val textSnapshot = content.blocks
            .filterIsInstance<MessageBlock.Text>()
            .joinToString("\n") { it.text }

        // A decryption failure still produces a UIComment. The placeholder block goes through the
        // same flattening, so callers receive "[Unable to decrypt]" as ordinary text. Non-text
        // blocks are dropped, and content with no text blocks yields an empty string, the same as
        // a hidden comment.
        return UIComment(
            id = comment.id,
            authorId = comment.authorId,
            authorDisplayName = settings?.displayName ?: "Unknown",
            text = textSnapshot,
            sentAt = comment.sentAt,
            authorColor = UserColorPalette.hexForIndex(settings?.userColor ?: 0),
        )
    }
}

package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.models.Note
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.repositories.NoteRepository

/**
 * A helper class used to encapsulate the common logic of decrypting a [Note]
 * into a [UINote].
 *
 * This handles:
 * 1. Decrypting the note content using the provided zone key.
 * 2. Handling legacy plain-text notes by wrapping them in a structured [MessageContent].
 * 3. Resolving author display names from settings.
 */
class UINoteHydrationUseCase(
    private val noteRepository: NoteRepository,
) {
    /**
     * Perform the hydration.
     *
     * @param note The encrypted note record from the database.
     * @param zoneKey The decrypted key for the zone.
     * @param settings (Optional) The settings for the user who wrote the note, used to resolve their display name in shared zones.
     * @return A [UINote] with its content decrypted and display name resolved.
     */
    suspend operator fun invoke(
        note: Note,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings? = null,
    ): UINote {
        // The try wraps both branches, so a failure in either V2 or legacy decryption gives the
        // same placeholder. A failed V2 decryption does not retry the legacy columns.
        val result = try {
            // First, check if this is a structured V2 note
            val encV2 = note.encryptedContentV2
            val nonceV2 = note.nonceV2
            // V2 is used only when both the V2 ciphertext and its nonce are non-null. If either is
            // missing, the legacy columns are read instead.
            if (encV2 != null && nonceV2 != null) {
                noteRepository.decryptNoteContentV2(
                    encV2,
                    nonceV2,
                    zoneKey.decryptedKey,
                )
            } else {
                // Fallback to legacy single-column encrypted content (pure text)
                val text = noteRepository.decryptNoteContent(
                    note.encryptedContent,
                    note.nonce,
                    zoneKey.decryptedKey,
                )
                // Legacy notes decrypt to plain text, which is wrapped as a single text block
                // keyed by the note id so both formats yield the same MessageContent shape.
                MessageContent(
                    blocks = listOf(MessageBlock.Text(note.id, text)),
                )
            }
        } catch (e: Exception) {
            // Error Recovery: If decryption fails, we provide a fallback so the note
            // is still shown as "unable to decrypt".
            MessageContent(
                blocks = listOf(
                    MessageBlock.Text(
                        note.id,
                        "[Unable to decrypt]",
                    ),
                ),
            )
        }

        // Unlike candy hydration, this never returns null. Missing author settings only change the
        // name to "Unknown".
        return UINote(
            id = note.id,
            zoneId = note.zoneId,
            authorDisplayName = settings?.displayName ?: "Unknown",
            content = result,
            submittedAt = note.submittedAt,
        )
    }
}

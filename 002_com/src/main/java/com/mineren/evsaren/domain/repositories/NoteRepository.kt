package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.models.Note
import kotlinx.coroutines.flow.Flow

/**
 * Notes have two content formats: decryptNoteContent yields plain text, while the V2 path encrypts
 * and decrypts MessageContent. Callers must use the decryptor matching how the note was stored.
 */
interface NoteRepository {
    /** Observe all notes for a zone. */
    fun observeNotesByZone(zoneId: String): Flow<List<Note>>

    /**
     * Returns no Result, so a failure can only surface as a thrown exception.
     */
    suspend fun safeUpsertNote(note: Note)

    /**
     * Returns Unit, so nothing reports whether a note with this id existed.
     */
    suspend fun deleteNote(id: String)

    /**
     * Synchronizes notes for the provided zones.
     * @param zoneSyncPositions Map of zoneId -> lastSyncedChangeId.
     */
    suspend fun syncNotesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /** Decrypt note content using the given zone key. */
    suspend fun decryptNoteContent(
        encryptedContent: ByteArray,
        nonce: ByteArray,
        key: ByteArray,
    ): String

    /**
     * Encrypts and submits a note via the v2 path.
     * @param content The MessageContent to encrypt.
     * @param introZoneId Optional intro zone ID.
     */
    suspend fun submitNoteV2(content: com.mineren.evsaren.domain.models.MessageContent, introZoneId: String? = null): Result<Unit>

    /**
     * Decrypts a v2 note into MessageContent.
     */
    suspend fun decryptNoteContentV2(
        encryptedContentV2: ByteArray,
        nonceV2: ByteArray,
        key: ByteArray,
    ): com.mineren.evsaren.domain.models.MessageContent

    /** Emits the latest note authored by the current user, or null if none. */
    fun observeLatestCurrentUserNote(): Flow<Note?>

    /** Emits true when the current user has at least one note in the given zone. */
    fun observeUserHasAnyNoteInZone(zoneId: String): Flow<Boolean>
}

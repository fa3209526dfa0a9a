package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Message
import kotlinx.coroutines.flow.Flow

/**
 * Messages are zone-scoped; sync takes a zoneId to lastSyncedChangeId map so each zone resumes
 * from its own position.
 */
interface MessageRepository {
    fun observeMessage(id: String): Flow<Message?>

    /**
     * Returns every message in the zone; observeLatestMessagesByZoneId caps the count with limit.
     */
    fun observeMessagesByZoneId(zoneId: String): Flow<List<Message>>

    /**
     * Observes only the most recent messages for a zone.
     *
     * @param zoneId The zone to observe messages for
     * @param limit Maximum number of recent messages to return
     * @return Flow of the most recent messages
     */
    fun observeLatestMessagesByZoneId(zoneId: String, limit: Int): Flow<List<Message>>

    /**
     * Synchronizes messages for the provided zones.
     * @param zoneSyncPositions Map of zoneId -> lastSyncedChangeId.
     */
    suspend fun syncMessagesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /**
     * Returns no Result, so a failure here can only surface as a thrown exception.
     */
    suspend fun safeUpsertMessage(message: Message)

    /**
     * Removes one message by id; deleteMessagesByAuthorId removes all of one author's messages.
     */
    suspend fun deleteMessage(id: String)

    /**
     * Sends a message to a zone.
     * @param zoneId: The zone ID to send the message to
     * @param messageText: The plaintext message to send
     * @return Result containing the stored Message, or an error
     */
    suspend fun sendMessage(
        zoneId: String,
        messageText: String,
    ): Result<Message>

    /**
     * Decrypt message content using zone key.
     *
     * @param encryptedContent The encrypted message content bytes
     * @param nonce The encryption nonce bytes
     * @param key The zone key bytes
     * @return The decrypted message text
     */
    suspend fun decryptMessageContent(
        encryptedContent: ByteArray,
        nonce: ByteArray,
        key: ByteArray,
    ): String

    /**
     * Deletes all messages authored by a specific user.
     */
    suspend fun deleteMessagesByAuthorId(authorId: String)
}

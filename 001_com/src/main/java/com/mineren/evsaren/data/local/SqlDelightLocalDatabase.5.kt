package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

// SqlDelight-backed local store; every query runs on ioContext.
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // ========== Message ==========

    override suspend fun getMessageById(id: String): LocalMessage? = withContext(ioContext) {
        // Yields null when no row matches the id, instead of throwing.
        database.messageQueries.selectMessageById(id).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun getMessagesByZoneId(zoneId: String): List<LocalMessage> = withContext(ioContext) {
        database.messageQueries.selectMessagesByZoneId(zoneId).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getMessagesByAuthorId(authorId: String): List<LocalMessage> = withContext(ioContext) {
        database.messageQueries.selectMessagesByAuthorId(authorId).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getMessagesSince(updatedAt: Long, limit: Long?): List<LocalMessage> = withContext(ioContext) {
        // A null limit becomes Long.MAX_VALUE, so omitting it returns every message with the given
        // updatedAt bound rather than none.
        database.messageQueries.selectMessagesSince(
            updatedAt = updatedAt,
            value_ = limit ?: Long.MAX_VALUE,
        ).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getMessageCountByZoneId(zoneId: String): Long = withContext(ioContext) {
        // A zone with no messages gives 0, not null, because the count query always returns one
        // row.
        database.messageQueries.countMessagesByZoneId(zoneId).awaitAsOne()
    }

    override suspend fun getLatestMessageByZoneId(zoneId: String): LocalMessage? = withContext(ioContext) {
        // Null when the zone has no messages.
        database.messageQueries.selectLatestMessageByZoneId(zoneId).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun getAllMessageIds(): List<String> = withContext(ioContext) {
        database.messageQueries.selectAllMessages().awaitAsList().map { it.id }
    }

    // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
    override suspend fun upsertMessage(message: LocalMessage): Unit = withContext(ioContext) {
        val exists = database.messageQueries.messageExistsIncludingDeleted(message.id).awaitAsOne()
        if (!exists) {
            database.messageQueries.insertMessage(
                id = message.id,
                zoneId = message.zoneId,
                authorId = message.authorId,
                encryptedContent = message.encryptedContent,
                nonce = message.nonce,
                zoneSequenceId = message.zoneSequenceId,
                sentAt = message.sentAt,
                editedAt = message.editedAt,
                updatedAt = message.updatedAt,
                deletedAt = message.deletedAt,
                changeId = message.changeId,
            )
        } else {
            // Every column is overwritten from the incoming message, including deletedAt, so
            // upserting a soft-deleted row with a null deletedAt brings it back.
            database.messageQueries.updateMessageComplete(
                zoneId = message.zoneId,
                authorId = message.authorId,
                encryptedContent = message.encryptedContent,
                nonce = message.nonce,
                zoneSequenceId = message.zoneSequenceId,
                sentAt = message.sentAt,
                editedAt = message.editedAt,
                updatedAt = message.updatedAt,
                deletedAt = message.deletedAt,
                changeId = message.changeId,
                id = message.id,
            )
        }
    }

    /**
     * Only content, nonce, timestamps and changeId are written; zoneId, authorId, zoneSequenceId
     * and sentAt keep their stored values.
     */
    override suspend fun updateMessage(
        id: String,
        encryptedContent: ByteArray,
        nonce: ByteArray,
        editedAt: Long?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long,
    ): Unit = withContext(ioContext) {
        database.messageQueries.updateMessage(
            encryptedContent = encryptedContent,
            nonce = nonce,
            editedAt = editedAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            changeId = changeId,
            id = id,
        )
    }

    override suspend fun softDeleteMessage(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.messageQueries.softDeleteMessage(deletedAt = deletedAt, id = id)
    }

    override suspend fun deleteMessage(id: String): Unit = withContext(ioContext) {
        database.messageQueries.deleteMessage(id)
    }

    override suspend fun deleteMessagesByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.messageQueries.deleteMessagesByZoneId(zoneId)
    }

    override suspend fun deleteMessagesByAuthorId(authorId: String): Unit = withContext(ioContext) {
        database.messageQueries.deleteMessagesByAuthorId(authorId)
    }
}

package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every operation calls db() again rather than holding a reference, so each call uses whatever
 * db() returns at that moment.
 */
class DatabaseProvider : LocalDatabase {

    override suspend fun getAllMessageIds(): List<String> {
        return db().getAllMessageIds()
    }

    override suspend fun upsertMessage(message: LocalMessage) {
        db().upsertMessage(message)
    }

    override suspend fun updateMessage(
        id: String,
        encryptedContent: ByteArray,
        nonce: ByteArray,
        editedAt: Long?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long
    ) {
        db().updateMessage(id, encryptedContent, nonce, editedAt, updatedAt, deletedAt, changeId)
    }

    override suspend fun softDeleteMessage(id: String, deletedAt: Long) {
        db().softDeleteMessage(id, deletedAt)
    }

    override suspend fun deleteMessage(id: String) {
        db().deleteMessage(id)
    }

    override suspend fun deleteMessagesByZoneId(zoneId: String) {
        db().deleteMessagesByZoneId(zoneId)
    }

    override suspend fun deleteMessagesByAuthorId(authorId: String) {
        db().deleteMessagesByAuthorId(authorId)
    }

    /**
     * The flow builder defers db() until collection, so building this Flow does no database work,
     * and each new collector calls db() again.
     */
    override fun observeStatuses(): Flow<List<LocalStatus>> = flow {
        db().observeStatuses().collect { emit(it) }
    }

    /**
     * Same deferral as observeStatuses.
     */
    override fun observeStatus(id: String): Flow<LocalStatus> = flow {
        db().observeStatus(id).collect { emit(it) }
    }
}

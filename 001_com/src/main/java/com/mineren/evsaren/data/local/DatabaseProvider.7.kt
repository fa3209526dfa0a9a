package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no state of its own; every call is forwarded to whatever db() returns at the moment of the
 * call.
 */
class DatabaseProvider(
) : LocalDatabase {

    /**
     * The flow builder defers db() until collection, so each new collector looks it up again and
     * gets its values passed through unchanged.
     */
    override fun observeStatusesByZoneId(zoneId: String): Flow<List<LocalStatus>> = flow {
        db().observeStatusesByZoneId(zoneId).collect {
            emit(it)
        }
    }

    override fun observeStatusByAuthorAndZone(
        authorId: String,
        zoneId: String
    ): Flow<LocalStatus?> = flow {
        db().observeStatusByAuthorAndZone(authorId, zoneId).collect {
            emit(it)
        }
    }

    override suspend fun getStatus(id: String): LocalStatus? {
        return db().getStatus(id)
    }

    override suspend fun getStatusByAuthorAndZone(authorId: String, zoneId: String): LocalStatus? {
        return db().getStatusByAuthorAndZone(authorId, zoneId)
    }

    override suspend fun getStatusesByZoneId(zoneId: String): List<LocalStatus> {
        return db().getStatusesByZoneId(zoneId)
    }

    override suspend fun getLatestStatusByZoneId(zoneId: String): LocalStatus? {
        return db().getLatestStatusByZoneId(zoneId)
    }

    override suspend fun upsertStatus(status: LocalStatus) {
        db().upsertStatus(status)
    }

    /**
     * The caller supplies deletedAt; no clock is read here.
     */
    override suspend fun softDeleteStatus(id: String, deletedAt: Long) {
        db().softDeleteStatus(id, deletedAt)
    }

    override suspend fun restoreStatus(id: String) {
        db().restoreStatus(id)
    }

}

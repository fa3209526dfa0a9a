package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every member calls db() afresh on each call, and no field keeps its result.
 */
class DatabaseProvider : LocalDatabase {
    /**
     * Wrapping in flow defers the db() call until collection, and each new collector calls db()
     * again rather than reusing a result captured when this method ran.
     */
    override fun observePointsOfInterestByUserId(userId: String): Flow<List<LocalPointOfInterest>> = flow { db().observePointsOfInterestByUserId(userId).collect { emit(it) } }
    override suspend fun getPointOfInterest(id: String): LocalPointOfInterest? = db().getPointOfInterest(id)
    override suspend fun getPointsOfInterestByZoneId(zoneId: String): List<LocalPointOfInterest> = db().getPointsOfInterestByZoneId(zoneId)
    override suspend fun upsertPointOfInterest(poi: LocalPointOfInterest) = db().upsertPointOfInterest(poi)
    override suspend fun pointOfInterestExistsIncludingDeleted(id: String) = db().pointOfInterestExistsIncludingDeleted(id)
    override suspend fun insertPointOfInterestPlaceholder(id: String, zoneId: String, authorId: String, emptyBlob: ByteArray) {
        db().insertPointOfInterestPlaceholder(id, zoneId, authorId, emptyBlob)
    }
    override suspend fun softDeletePointOfInterest(id: String) = db().softDeletePointOfInterest(id)
    override suspend fun restorePointOfInterest(id: String) = db().restorePointOfInterest(id)
    override suspend fun deletePointOfInterest(id: String) = db().deletePointOfInterest(id)
}

package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Status deletion and point-of-interest observation forward to the database returned by db().
class DatabaseProvider : LocalDatabase {

    /**
     * db() is called again on every invocation, since this class stores no database reference of
     * its own.
     */
    override suspend fun deleteStatus(id: String) = db().deleteStatus(id)

    override suspend fun deleteStatusesByZoneId(zoneId: String) =
        db().deleteStatusesByZoneId(zoneId)

    override suspend fun deleteStatusesByAuthorId(authorId: String) =
        db().deleteStatusesByAuthorId(authorId)

    /**
     * Wrapping in flow defers db() until a collector starts, and each new collection calls db()
     * again, so creating this Flow does not touch the database.
     */
    override fun observePointsOfInterest(): Flow<List<LocalPointOfInterest>> = flow {
            db().observePointsOfInterest().collect { emit(it) }
    }

    override fun observePointOfInterest(id: String): Flow<LocalPointOfInterest?> = flow {
            db().observePointOfInterest(id).collect { emit(it) }
    }

    override fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<LocalPointOfInterest>> = flow {
            db().observePointsOfInterestByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeEligiblePoisByZoneForUser(
            zoneId: String,
            userId: String,
            cooldownThreshold: Long
    ): Flow<List<LocalPointOfInterest>> = flow {
            // cooldownThreshold is passed through unchanged.
            db().observeEligiblePoisByZoneForUser(zoneId, userId, cooldownThreshold).collect { emit(it) }
    }

    override fun observePointsOfInterestByAuthorId(
            authorId: String
    ): Flow<List<LocalPointOfInterest>> = flow {
            db().observePointsOfInterestByAuthorId(authorId).collect { emit(it) }
    }
}

package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.withContext

/**
 * Needed for kotlin.time.Clock, used in softDeletePointOfInterest.
 */
@OptIn(kotlin.time.ExperimentalTime::class)
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext
) : LocalDatabase {

    // Point-of-interest operations: each runs its database work on the IO context.

    override suspend fun upsertPointOfInterest(poi: LocalPointOfInterest): Unit = withContext(ioContext) {
         // Soft-deleted rows count as existing, so a deleted id goes to the update path instead of
         // a second insert. Because the update copies poi.deletedAt, an upsert with a null
         // deletedAt brings such a row back.
         val exists = database.pointOfInterestQueries.pointOfInterestExistsIncludingDeleted(poi.id).awaitAsOne()
         if (!exists) {
             // The Boolean is stored as 1L or 0L; the update path must use the same encoding.
             database.pointOfInterestQueries.insertPointOfInterest(
                 id = poi.id,
                 zoneId = poi.zoneId,
                 authorId = poi.authorId,
                 encryptedName = poi.encryptedName,
                 encryptedDescription = poi.encryptedDescription,
                 encryptedLatitude = poi.encryptedLatitude,
                 encryptedLongitude = poi.encryptedLongitude,
                 nameNonce = poi.nameNonce,
                 descriptionNonce = poi.descriptionNonce,
                 latitudeNonce = poi.latitudeNonce,
                 longitudeNonce = poi.longitudeNonce,
                 category = poi.category,
                 zoneSequenceId = poi.zoneSequenceId,
                 createdAt = poi.createdAt,
                 updatedAt = poi.updatedAt,
                 deletedAt = poi.deletedAt,
                 changeId = poi.changeId,
                 isPlaceholder = if (poi.isPlaceholder) 1L else 0L
             )
        } else {
            // Every column is overwritten from poi, including createdAt and isPlaceholder, so a
            // placeholder row is fully replaced by real data and nothing stored earlier survives.
            database.pointOfInterestQueries.updatePointOfInterestComplete(
                zoneId = poi.zoneId,
                authorId = poi.authorId,
                encryptedName = poi.encryptedName,
                encryptedDescription = poi.encryptedDescription,
                encryptedLatitude = poi.encryptedLatitude,
                encryptedLongitude = poi.encryptedLongitude,
                nameNonce = poi.nameNonce,
                descriptionNonce = poi.descriptionNonce,
                latitudeNonce = poi.latitudeNonce,
                longitudeNonce = poi.longitudeNonce,
                category = poi.category,
                zoneSequenceId = poi.zoneSequenceId,
                createdAt = poi.createdAt,
                updatedAt = poi.updatedAt,
                deletedAt = poi.deletedAt,
                changeId = poi.changeId,
                isPlaceholder = if (poi.isPlaceholder) 1L else 0L,
                id = poi.id
            )
        }
    }

    override suspend fun pointOfInterestExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.pointOfInterestQueries.pointOfInterestExistsIncludingDeleted(id).awaitAsOne()
    }

    override suspend fun insertPointOfInterestPlaceholder(
        id: String,
        zoneId: String,
        authorId: String,
        emptyBlob: ByteArray
    ): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.insertPointOfInterestPlaceholder(id, zoneId, authorId, emptyBlob)
    }

    override suspend fun softDeletePointOfInterest(id: String): Unit = withContext(ioContext) {
        // Taken inside the IO context at call time, in epoch milliseconds, so the deletedAt it
        // writes uses the same unit as createdAt and updatedAt when those are epoch milliseconds.
        val now = Clock.System.now().toEpochMilliseconds()
        database.pointOfInterestQueries.softDeletePointOfInterest(now, id)
    }

    override suspend fun restorePointOfInterest(id: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.restorePointOfInterest(id)
    }

    override suspend fun deletePointOfInterest(id: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.deletePointOfInterest(id)
    }

    override suspend fun deletePointsOfInterestByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.deletePointsOfInterestByZoneId(zoneId)
    }

}

package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.coroutines.toFlow
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Wraps the generated queries. Suspend calls switch to ioContext, and observed queries are also
 * run on ioContext.
 */
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext
) : LocalDatabase {

    // POI operations
    override suspend fun deletePointsOfInterestByAuthorId(authorId: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.deletePointsOfInterestByAuthorId(authorId)
    }

    // POI Check-In operations
    override fun observePoiCheckIns(): Flow<List<LocalPoiCheckIn>> {
        // toFlow re-runs the query whenever the table changes. distinctUntilChanged then drops
        // results equal to the last emitted list, so equality of LocalPoiCheckIn decides what
        // reaches collectors.
        return database.poiCheckInQueries
            .selectAllPoiCheckIns()
            .toFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Emits null while no row has this id, and emits again if the row appears or disappears later.
     */
    override fun observePoiCheckIn(id: String): Flow<LocalPoiCheckIn?> {
        return database.poiCheckInQueries
            .selectPoiCheckInById(id)
            .toFlow()
            .mapToOneOrNull(ioContext)
            .map { checkIn -> checkIn?.toLocal() }
            .distinctUntilChanged()
    }

    override fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectPoiCheckInsByZoneId(zoneId)
            .toFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observePoiCheckInsByPoiId(poiId: String): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectPoiCheckInsByPoiId(poiId)
            .toFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observeLatestPoiCheckInByUserAndZone(userId: String, zoneId: String): Flow<LocalPoiCheckIn?> {
        return database.poiCheckInQueries
            .selectLatestPoiCheckInByUserAndZone(userId, zoneId)
            .toFlow()
            .mapToOneOrNull(ioContext)
            .map { checkIn -> checkIn?.toLocal() }
            .distinctUntilChanged()
    }

    override fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectRecentPoiCheckInsByZoneId(zoneId)
            .toFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * blockerUserId is passed straight into the query alongside zoneId. The result re-emits on any
     * check-in table change that alters the mapped list.
     */
    override fun observeLatestPoiCheckInPerUserByZoneId(
        zoneId: String,
        blockerUserId: String
    ): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectLatestPoiCheckInPerUserByZoneId(zoneId, blockerUserId)
            .toFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Returns null when no row has this id. This is a single read with no later updates.
     */
    override suspend fun getPoiCheckIn(id: String): LocalPoiCheckIn? = withContext(ioContext) {
        database.poiCheckInQueries.selectPoiCheckInById(id).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun getPoiCheckInsByZoneId(zoneId: String): List<LocalPoiCheckIn> = withContext(ioContext) {
        database.poiCheckInQueries.selectPoiCheckInsByZoneId(zoneId).awaitAsList().map { it.toLocal() }
    }

    /**
     * The existence check and the write are two separate statements, not one atomic upsert.
     */
    override suspend fun upsertPoiCheckIn(checkIn: LocalPoiCheckIn): Unit = withContext(ioContext) {
        // Soft-deleted rows count as existing, so they get updated rather than re-inserted
        val exists = database.poiCheckInQueries.poiCheckInExistsIncludingDeleted(checkIn.id).awaitAsOne()

        // Insert only when no row exists with this id at all. A soft-deleted id goes to the update
        // branch, so it never collides with an existing key.
        if (!exists) {
            database.poiCheckInQueries.insertPoiCheckIn(
                id = checkIn.id,
                zoneId = checkIn.zoneId,
                poiId = checkIn.poiId,
                userId = checkIn.userId,
                zoneSequenceId = checkIn.zoneSequenceId,
                checkedInAt = checkIn.checkedInAt,
                createdAt = checkIn.createdAt,
                updatedAt = checkIn.updatedAt,
                deletedAt = checkIn.deletedAt,
                exitedAt = checkIn.exitedAt,
                changeId = checkIn.changeId,
                hiddenByUserId = checkIn.hiddenByUserId
            )
        } else {
            // Every stored field is taken from checkIn. For example, a null deletedAt is written
            // as null, not kept from the row.
            database.poiCheckInQueries.updatePoiCheckInComplete(
                zoneId = checkIn.zoneId,
                poiId = checkIn.poiId,
                userId = checkIn.userId,
                zoneSequenceId = checkIn.zoneSequenceId,
                checkedInAt = checkIn.checkedInAt,
                createdAt = checkIn.createdAt,
                updatedAt = checkIn.updatedAt,
                deletedAt = checkIn.deletedAt,
                exitedAt = checkIn.exitedAt,
                changeId = checkIn.changeId,
                hiddenByUserId = checkIn.hiddenByUserId,
                id = checkIn.id
            )
        }
    }

    /**
     * True for soft-deleted rows too, matching the check used by upsertPoiCheckIn.
     */
    override suspend fun poiCheckInExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.poiCheckInQueries.poiCheckInExistsIncludingDeleted(id).awaitAsOne()
    }
}

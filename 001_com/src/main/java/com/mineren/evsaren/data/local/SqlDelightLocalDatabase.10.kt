package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import com.mineren.evsaren.db.LocalDatabase as DbLocalDatabase

// Each check-in query runs on the IO context.
class SqlDelightLocalDatabase(
    private val database: DbLocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // -- POI check-ins --

    override suspend fun softDeletePoiCheckIn(id: String, deletedAt: Long): Unit =
        withContext(ioContext) {
            // The generated query takes its arguments in SQL placeholder order, so deletedAt goes
            // before id; swapping them still compiles because both are passed positionally.
            database.poiCheckInQueries.softDeletePoiCheckIn(deletedAt, id)
        }

    override suspend fun deletePoiCheckIn(id: String): Unit =
        withContext(ioContext) {
            database.poiCheckInQueries.deletePoiCheckIn(id)
        }

    override suspend fun deletePoiCheckInsByZoneId(zoneId: String): Unit =
        withContext(ioContext) {
            database.poiCheckInQueries.deletePoiCheckInsByZoneId(zoneId)
        }

    override suspend fun deletePoiCheckInsByPoiId(poiId: String): Unit =
        withContext(ioContext) {
            database.poiCheckInQueries.deletePoiCheckInsByPoiId(poiId)
        }

    override suspend fun getActiveCheckInsByUserInZone(
        userId: String,
        zoneId: String,
    ): List<LocalPoiCheckIn> = withContext(ioContext) {
        // Returns an empty list when nothing matches.
        database.poiCheckInQueries.selectActiveCheckInsByUserInZone(userId, zoneId)
            .awaitAsList()
            .map { it.toLocal() }
    }

    override suspend fun hasActiveCheckInForUserAtPoi(
        poiId: String,
        userId: String,
    ): Boolean = withContext(ioContext) {
        // awaitAsOne throws unless the query yields exactly one row, so this query must always
        // return a single boolean result.
        database.poiCheckInQueries.hasActiveCheckInForUserAtPoi(poiId, userId)
            .awaitAsOne()
    }

    override suspend fun markCheckInExited(id: String, exitedAt: Long): Unit =
        withContext(ioContext) {
            // Same ordering rule as the soft delete: exitedAt comes first, then id.
            database.poiCheckInQueries.markCheckInExited(exitedAt, id)
        }

    override suspend fun isPoiOnCooldownForUser(
        poiId: String,
        userId: String,
        cooldownThresholdMs: Long,
    ): Boolean = withContext(ioContext) {
        // The threshold is forwarded unchanged; any time arithmetic belongs to the caller or the
        // query.
        database.poiCheckInQueries.isPoiOnCooldownForUser(poiId, userId, cooldownThresholdMs)
            .awaitAsOne()
    }

    override suspend fun deletePoiCheckInsByUserId(userId: String): Unit =
        withContext(ioContext) {
            database.poiCheckInQueries.deletePoiCheckInsByUserId(userId)
        }

}

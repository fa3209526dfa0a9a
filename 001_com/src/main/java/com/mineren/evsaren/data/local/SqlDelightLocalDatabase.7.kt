package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Every suspend call and query mapping runs on ioContext, so callers may invoke these from the
 * main thread.
 */
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // === Status Operations ===

    override suspend fun restoreStatus(id: String): Unit = withContext(ioContext) {
        database.statusQueries.restoreStatus(id)
    }

    override suspend fun deleteStatus(id: String): Unit = withContext(ioContext) {
        database.statusQueries.deleteStatus(id)
    }

    /**
     * Bulk delete. A zone with no statuses is a no-op, not an error.
     */
    override suspend fun deleteStatusesByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.statusQueries.deleteStatusesByZoneId(zoneId)
    }

    override suspend fun deleteStatusesByAuthorId(authorId: String): Unit = withContext(ioContext) {
        database.statusQueries.deleteStatusesByAuthorId(authorId)
    }

    // === Point of Interest Queries ===

    override fun observePointsOfInterest(): Flow<List<LocalPointOfInterest>> {
        // asFlow re-runs the query on every change to the tables it reads. distinctUntilChanged
        // then drops results equal to the previous emission, so unrelated writes don't wake
        // collectors.
        return database.pointOfInterestQueries
            .selectAllPointsOfInterest()
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Emits null while no row has this id, and emits again if one appears later.
     */
    override fun observePointOfInterest(id: String): Flow<LocalPointOfInterest?> {
        return database.pointOfInterestQueries
            .selectPointOfInterestById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { poi -> poi?.toLocal() }
            .distinctUntilChanged()
    }

    override fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectPointsOfInterestByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observeEligiblePoisByZoneForUser(
        zoneId: String,
        userId: String,
        cooldownThreshold: Long
    ): Flow<List<LocalPointOfInterest>> {
        // zoneId appears twice because the generated query takes it in two parameter slots.
        // Arguments are positional, so this order must match the query's placeholders.
        return database.pointOfInterestQueries
            .selectEligiblePoisByZoneForUser(
                zoneId,
                userId,
                zoneId,
                cooldownThreshold,
            )
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observePointsOfInterestByAuthorId(authorId: String): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectPointsOfInterestByAuthorId(authorId)
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observePointsOfInterestByUserId(userId: String): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectPointsOfInterestByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * One-shot read that returns null when no row matches. Unlike the observe variants, it never
     * re-queries.
     */
    override suspend fun getPointOfInterest(id: String): LocalPointOfInterest? = withContext(ioContext) {
        database.pointOfInterestQueries
            .selectPointOfInterestById(id)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    override suspend fun getPointsOfInterestByZoneId(zoneId: String): List<LocalPointOfInterest> = withContext(ioContext) {
        database.pointOfInterestQueries
            .selectPointsOfInterestByZoneId(zoneId)
            .awaitAsList()
            .map { it.toLocal() }
    }

}

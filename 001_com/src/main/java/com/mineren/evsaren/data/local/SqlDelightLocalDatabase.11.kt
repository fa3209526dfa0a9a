package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Implements LocalDatabase on the generated SQLDelight queries. All queries run and results are
 * mapped on ioContext.
 */
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext
) : LocalDatabase {

    /**
     * The query flow re-runs on any change to the tables it reads. distinctUntilChanged drops
     * results equal to the last one, so unrelated writes do not reach collectors.
     */
    override fun observeUserLocations(): Flow<List<LocalUserLocation>> {
        return database.userLocationQueries.selectAllUserLocations()
            .asFlow()
            .mapToList(ioContext)
            .map { locations -> locations.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Emits null while no row matches. mapToOneOrNull throws if the query returns more than one
     * row.
     */
    override fun observeUserLocation(id: String): Flow<LocalUserLocation?> {
        return database.userLocationQueries.selectUserLocationById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    override fun observeUserLocationsByZoneId(zoneId: String, blockerUserId: String): Flow<List<LocalUserLocation>> {
        return database.userLocationQueries.selectUserLocationsByZoneId(zoneId, blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .map { locations -> locations.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observeUserLocationsByUserId(userId: String): Flow<List<LocalUserLocation>> {
        return database.userLocationQueries.selectUserLocationsByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { locations -> locations.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    override fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<LocalUserLocation?> {
        return database.userLocationQueries.selectUserLocationByUserAndZone(userId, zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * Emits null until this user has a location row.
     */
    override fun observeMostRecentUserLocationByUserId(userId: String): Flow<LocalUserLocation?> {
        return database.userLocationQueries.selectMostRecentUserLocationByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * A one-shot read of the current row, or null when none matches.
     */
    override suspend fun getUserLocation(id: String): LocalUserLocation? = withContext(ioContext) {
        database.userLocationQueries.selectUserLocationById(id)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    override suspend fun getUserLocationByUserAndZone(userId: String, zoneId: String): LocalUserLocation? = withContext(ioContext) {
        database.userLocationQueries.selectUserLocationByUserAndZone(userId, zoneId)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    override suspend fun upsertUserLocation(location: LocalUserLocation) {
        // The explicit Unit type discards the result of the write call inside.
        withContext<Unit>(ioContext) {
            // Soft-deleted rows are included so an existing row for this user and zone is updated, not duplicated.
            val existing = database.userLocationQueries.selectUserLocationByUserAndZoneIncludingDeleted(location.userId, location.zoneId)
                .awaitAsOneOrNull()
            // The match is on user and zone, not on id, so at most one row is kept per user and
            // zone pair.
            if (existing == null) {
                database.userLocationQueries.insertUserLocation(
                    id = location.id,
                    zone_id = location.zoneId,
                    user_id = location.userId,
                    encrypted_latitude = location.encryptedLatitude,
                    encrypted_longitude = location.encryptedLongitude,
                    latitude_nonce = location.latitudeNonce,
                    longitude_nonce = location.longitudeNonce,
                    horizontal_accuracy = location.horizontalAccuracy,
                    poi_check_in_id = location.poiCheckInId,
                    location_updated_at = location.locationUpdatedAt,
                    created_at = location.createdAt,
                    updated_at = location.updatedAt,
                    deleted_at = location.deletedAt,
                    change_id = location.changeId
                )
            } else {
                // Every column, id included, is overwritten from the incoming location. A
                // soft-deleted row is restored when location.deletedAt is null.
                database.userLocationQueries.updateUserLocationByUserAndZone(
                    id = location.id,
                    encrypted_latitude = location.encryptedLatitude,
                    encrypted_longitude = location.encryptedLongitude,
                    latitude_nonce = location.latitudeNonce,
                    longitude_nonce = location.longitudeNonce,
                    horizontal_accuracy = location.horizontalAccuracy,
                    poi_check_in_id = location.poiCheckInId,
                    location_updated_at = location.locationUpdatedAt,
                    created_at = location.createdAt,
                    updated_at = location.updatedAt,
                    deleted_at = location.deletedAt,
                    change_id = location.changeId,
                    user_id = location.userId,
                    zone_id = location.zoneId
                )
            }
        }
    }

    /**
     * Still true after a soft delete, because deleted rows are counted too.
     */
    override suspend fun userLocationExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.userLocationQueries.userLocationExistsIncludingDeleted(id)
            .awaitAsOne()
    }

    /**
     * Keeps the row and sets deleted_at, so the upsert above finds and reuses it later.
     */
    override suspend fun softDeleteUserLocation(id: String, deletedAt: Long) {
        withContext<Unit>(ioContext) {
            database.userLocationQueries.softDeleteUserLocation(deletedAt, id)
        }
    }
}

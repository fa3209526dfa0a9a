/*
 * Declares the contract for user locations. Its observers return Flow streams that emit either one
 * nullable location or a list. Its suspend writes cover sync, upsert, soft deletion and hard
 * deletion. Only syncUserLocationsByZones and setUserLocation report their outcome through Result,
 * and the other writes return nothing.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.Flow

interface UserLocationRepository {
    fun observeUserLocation(id: String): Flow<UserLocation?>
    fun observeUserLocationsByZoneId(zoneId: String): Flow<List<UserLocation>>
    fun observeUserLocationsByUserId(userId: String): Flow<List<UserLocation>>
    fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<UserLocation?>

    /** Observes the current device user's location in the given zone. */
    fun observeCurrentUserLocation(zoneId: String): Flow<UserLocation?>

    /** Observes the current device user's location in any zone. */
    fun observeCurrentUserLocation(): Flow<UserLocation?>
    /**
     * Takes one Long position per String key, the same Map shape that
     * ZoneChangeSyncRepository.observeZoneChangeSyncs emits.
     */
    suspend fun syncUserLocationsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun safeUpsertUserLocation(location: UserLocation)
    suspend fun softDeleteUserLocation(id: String, deletedAt: Long)
    suspend fun deleteUserLocation(id: String)
    suspend fun setUserLocation(
        zoneId: String,
        latitude: Double,
        longitude: Double,
        horizontalAccuracy: Double?,
    ): Result<UserLocation>
    suspend fun deleteUserLocationsByUserId(userId: String)
}

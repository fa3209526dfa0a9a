package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// User-location queries that forward to the database obtained from db().
class DatabaseProvider : LocalDatabase {

    /**
     * db() runs only when the returned flow is collected, not when this method is called, so each
     * collector looks up the database again and starts its own query subscription. The two flows
     * below behave the same way.
     */
    override fun observeUserLocationsByUserId(userId: String): Flow<List<LocalUserLocation>> = flow {
        db().observeUserLocationsByUserId(userId).collect { items -> emit(items) }
    }

    override fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<LocalUserLocation?> = flow {
        db().observeUserLocationByUserAndZone(userId, zoneId).collect { item -> emit(item) }
    }

    override fun observeMostRecentUserLocationByUserId(userId: String): Flow<LocalUserLocation?> = flow {
        db().observeMostRecentUserLocationByUserId(userId).collect { item -> emit(item) }
    }

    /**
     * db() is looked up on every call; this class keeps no reference to it.
     */
    override suspend fun getUserLocation(id: String): LocalUserLocation? = db().getUserLocation(id)

    override suspend fun getUserLocationByUserAndZone(userId: String, zoneId: String): LocalUserLocation? =
        db().getUserLocationByUserAndZone(userId, zoneId)

    override suspend fun upsertUserLocation(location: LocalUserLocation) = db().upsertUserLocation(location)

    override suspend fun userLocationExistsIncludingDeleted(id: String): Boolean =
        db().userLocationExistsIncludingDeleted(id)

    override suspend fun softDeleteUserLocation(id: String, deletedAt: Long) =
        db().softDeleteUserLocation(id, deletedAt)
}

package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Delegates the LocalDatabase poi check-in operations to the database obtained
// from the private db() accessor.
class DatabaseProvider : LocalDatabase {

    /**
     * Each operation calls db() again instead of keeping a reference, so every call uses whatever
     * database db() returns at that moment.
     */
    override suspend fun getPoiCheckIn(id: String): LocalPoiCheckIn? =
        db().getPoiCheckIn(id)

    override suspend fun getPoiCheckInsByZoneId(zoneId: String): List<LocalPoiCheckIn> =
        db().getPoiCheckInsByZoneId(zoneId)

    /**
     * The flow builder is cold, so db() runs only when a collector starts, and again for each new
     * collector, not when this method is called.
     */
    override fun observeLatestPoiCheckInPerUserByZoneId(
        zoneId: String,
        blockerUserId: String
    ): Flow<List<LocalPoiCheckIn>> = flow {
        db().observeLatestPoiCheckInPerUserByZoneId(zoneId, blockerUserId).collect { emit(it) }
    }

    override suspend fun upsertPoiCheckIn(checkIn: LocalPoiCheckIn) =
        db().upsertPoiCheckIn(checkIn)

    override suspend fun poiCheckInExistsIncludingDeleted(id: String): Boolean =
        db().poiCheckInExistsIncludingDeleted(id)

    override suspend fun softDeletePoiCheckIn(id: String, deletedAt: Long) =
        db().softDeletePoiCheckIn(id, deletedAt)

    override suspend fun deletePoiCheckIn(id: String) =
        db().deletePoiCheckIn(id)

    override suspend fun deletePoiCheckInsByZoneId(zoneId: String) =
        db().deletePoiCheckInsByZoneId(zoneId)

    override suspend fun deletePoiCheckInsByPoiId(poiId: String) =
        db().deletePoiCheckInsByPoiId(poiId)
}

package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Forwards each call to the database obtained from db().
class DatabaseProvider(
) : LocalDatabase {

    /**
     * db() is called on every call here; this class keeps no database reference of its own.
     */
    override suspend fun deletePointsOfInterestByZoneId(zoneId: String) {
        db().deletePointsOfInterestByZoneId(zoneId)
    }

    override suspend fun deletePointsOfInterestByAuthorId(authorId: String) {
        db().deletePointsOfInterestByAuthorId(authorId)
    }

    /**
     * Wrapping in flow { } defers db() until a collector starts, so each collection uses whatever
     * db() returns at that moment, not when this method was called. The other observe methods
     * follow the same pattern.
     */
    override fun observePoiCheckIns(): Flow<List<LocalPoiCheckIn>> = flow {
        db().observePoiCheckIns().collect { item ->
            emit(item)
        }
    }

    override fun observePoiCheckIn(id: String): Flow<LocalPoiCheckIn?> = flow {
        db().observePoiCheckIn(id).collect { item ->
            emit(item)
        }
    }

    override fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> = flow {
        db().observePoiCheckInsByZoneId(zoneId).collect { item ->
            emit(item)
        }
    }

    override fun observePoiCheckInsByPoiId(poiId: String): Flow<List<LocalPoiCheckIn>> = flow {
        db().observePoiCheckInsByPoiId(poiId).collect { item ->
            emit(item)
        }
    }

    override fun observeLatestPoiCheckInByUserAndZone(
        userId: String,
        zoneId: String
    ): Flow<LocalPoiCheckIn?> = flow {
        db().observeLatestPoiCheckInByUserAndZone(userId, zoneId).collect { item ->
            emit(item)
        }
    }

    override fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> =
        flow {
            db().observeRecentPoiCheckInsByZoneId(zoneId = zoneId)
                .collect { item ->
                    emit(item)
                }
        }
}

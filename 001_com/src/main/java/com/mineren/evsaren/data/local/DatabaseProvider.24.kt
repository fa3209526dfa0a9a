package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import kotlinx.coroutines.flow.flow

/**
 * Every observe method wraps its query in a cold flow, so db() is called when a collector starts
 * rather than when the method is called, and each new collection calls it again.
 */
class DatabaseProvider : LocalDatabase {

    override fun observeCandiesByZoneId(zoneId: String) = flow {
        // Forwards every value from the inner query unchanged.
        db().observeCandiesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeCandyById(id: String) = flow {
        db().observeCandyById(id).collect { emit(it) }
    }

    override fun observeLatestCandyByUserId(userId: String) = flow {
        db().observeLatestCandyByUserId(userId).collect { emit(it) }
    }

    override fun observeUserHasAnyCandyInZone(userId: String, zoneId: String) = flow {
        db().observeUserHasAnyCandyInZone(userId, zoneId).collect { emit(it) }
    }

    override fun observeUserHasAnyNoteInZone(userId: String, zoneId: String) = flow {
        db().observeUserHasAnyNoteInZone(userId, zoneId).collect { emit(it) }
    }

    override suspend fun upsertCandy(candy: LocalCandy) {
        db().upsertCandy(candy)
    }

    override suspend fun deleteCandy(id: String) {
        db().deleteCandy(id)
    }

    override fun observeUserSettingsByUserId(userId: String) = flow {
        db().observeUserSettingsByUserId(userId).collect { emit(it) }
    }

}

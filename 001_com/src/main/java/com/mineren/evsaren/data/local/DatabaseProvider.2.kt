package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Flow observers, suspending lookups and the upsert all delegate to the database returned by db().
class DatabaseProvider : LocalDatabase {

    /**
     * Wrapping in flow { } defers db() until a collector starts, so each collection resolves the
     * database anew, not when this Flow is built.
     */
    override fun observeUserZones(userId: String): Flow<List<LocalUserZone>> = flow {
        db().observeUserZones(userId).collect { emit(it) }
    }

    /**
     * The same deferral applies to every observer below.
     */
    override fun observeUserZonesByZoneId(zoneId: String): Flow<List<LocalUserZone>> = flow {
        db().observeUserZonesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeZoneIdsByUserId(userId: String): Flow<List<String>> = flow {
        db().observeZoneIdsByUserId(userId).collect { emit(it) }
    }

    override fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>> = flow {
        db().observeZoneIdsByUserIdIncludingDeleted(userId).collect { emit(it) }
    }

    /**
     * The suspending lookups call db() on each invocation; nothing is cached here.
     */
    override suspend fun getUserZone(id: String): LocalUserZone? =
        db().getUserZone(id)

    override suspend fun getUserZones(userId: String): List<LocalUserZone> =
        db().getUserZones(userId)

    override suspend fun getUserZoneByUserIdAndZoneId(
        userId: String,
        zoneId: String
    ): LocalUserZone? = db().getUserZoneByUserIdAndZoneId(userId, zoneId)

    override suspend fun upsertUser(user: LocalUser) = db().upsertUser(user)
}

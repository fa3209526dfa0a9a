package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalZone
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * [LocalDatabase] that waits for an asynchronously created database and
 * forwards every call to it.
 */
class DatabaseProvider(private val databaseDeferred: Deferred<LocalDatabase>) :
    LocalDatabase {

    /**
     * Suspends each caller until the database exists, then returns the same instance at once. If
     * creation failed, every call rethrows that failure.
     */
    private suspend fun db(): LocalDatabase = databaseDeferred.await()

    /**
     * The cold flow delays waiting until collection, so observe methods return without suspending.
     * Each collector waits separately and then relays the database's emissions unchanged.
     */
    override fun observeUsers(): Flow<List<LocalUser>> = flow {
        db().observeUsers().collect { emit(it) }
    }

    override fun observeAllUsersIncludingDeleted(): Flow<List<LocalUser>> = flow {
        db().observeAllUsersIncludingDeleted().collect { emit(it) }
    }

    override fun observeUser(id: String): Flow<LocalUser?> = flow {
        db().observeUser(id).collect { emit(it) }
    }

    override fun observeZones(): Flow<List<LocalZone>> = flow {
        db().observeZones().collect { emit(it) }
    }

    override fun observeZone(id: String): Flow<LocalZone?> = flow {
        db().observeZone(id).collect { emit(it) }
    }

    override fun observeZonesByUserId(userId: String): Flow<List<LocalZone>> = flow {
        db().observeZonesByUserId(userId).collect { emit(it) }
    }

    override suspend fun getZoneIdsByUserId(userId: String): List<String> {
        val db = db()
        return db.getZoneIdsByUserId(userId)
    }

    override suspend fun getAllZoneIds(): List<String> {
        val db = db()
        return db.getAllZoneIds()
    }

}

package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every member only forwards to db() and adds no logic of its own.
 */
actual object DatabaseProvider : LocalDatabase {

    // ── Zone keys ───────────────────────────────────────────────────────────

    override fun observeZoneKeyForDevice(zoneId: String, deviceKeyId: String): Flow<LocalZoneKey?> = flow {
        // The flow builder is cold, so db() runs only when this Flow is collected, and again on
        // each new collection, not when the Flow is created.
        db().observeZoneKeyForDevice(zoneId, deviceKeyId).collect { emit(it) }
    }

    override fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<LocalZoneKey>> = flow {
        db().observeZoneKeysByDeviceKeyId(deviceKeyId).collect { emit(it) }
    }

    override suspend fun getZoneKey(id: String): LocalZoneKey? = db().getZoneKey(id)

    override suspend fun getZoneKeyForDevice(zoneId: String, deviceKeyId: String): LocalZoneKey? =
        db().getZoneKeyForDevice(zoneId, deviceKeyId)

    override suspend fun insertZoneKey(zoneKey: LocalZoneKey) = db().insertZoneKey(zoneKey)

    override suspend fun upsertZoneKey(zoneKey: LocalZoneKey) = db().upsertZoneKey(zoneKey)

    override suspend fun getAllZoneKeyIds(): List<String> = db().getAllZoneKeyIds()

    override suspend fun softDeleteZoneKey(id: String, deletedAt: Long) =
        db().softDeleteZoneKey(id, deletedAt)

    override suspend fun deleteZoneKey(id: String) = db().deleteZoneKey(id)

}

package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey

/**
 * Every member forwards to db() with no change, and db() is called again on each method instead of
 * being kept in a field, so each call uses whatever db() returns then.
 */
class DatabaseProvider : LocalDatabase {

    override suspend fun upsertDeviceKey(deviceKey: LocalDeviceKey) {
        db().upsertDeviceKey(deviceKey)
    }

    override suspend fun deviceKeyExistsIncludingDeleted(id: String) =
        db().deviceKeyExistsIncludingDeleted(id)

    /**
     * emptyKey is passed on as given; no length or content check happens here.
     */
    override suspend fun insertDeviceKeyPlaceholder(id: String, userId: String, emptyKey: ByteArray) {
        db().insertDeviceKeyPlaceholder(id, userId, emptyKey)
    }

    override suspend fun softDeleteDeviceKey(id: String, deletedAt: Long) {
        db().softDeleteDeviceKey(id, deletedAt)
    }

    override suspend fun deleteDeviceKey(id: String) = db().deleteDeviceKey(id)

    override suspend fun getDeviceKeyIdsByUserId(userId: String) =
        db().getDeviceKeyIdsByUserId(userId)

    override suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String) =
        db().getAllDeviceKeyIdsByUserIdIncludingDeleted(userId)

    override suspend fun deleteDeviceKeysByUserId(userId: String) =
        db().deleteDeviceKeysByUserId(userId)

    override suspend fun getLastSyncedChangeId(userId: String, tableName: String): Long =
        db().getLastSyncedChangeId(userId, tableName)

}

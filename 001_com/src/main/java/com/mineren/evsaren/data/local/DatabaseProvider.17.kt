package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DatabaseProvider : LocalDatabase {

    /**
     * Each member forwards to db() on every call, with no caching here.
     */
    override suspend fun deleteZoneKeysByZoneId(zoneId: String) = db().deleteZoneKeysByZoneId(zoneId)
    override suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>) = db().deleteZoneKeysByDeviceKeyIds(deviceKeyIds)

    // Device Keys
    override fun observeDeviceKey(id: String): Flow<LocalDeviceKey?> = flow {
        db().observeDeviceKey(id).collect { emit(it) }
    }
    override fun observeDeviceKeysByUserId(userId: String): Flow<List<LocalDeviceKey>> = flow {
        db().observeDeviceKeysByUserId(userId).collect { emit(it) }
    }
    override fun observeDeviceKeyByDeviceId(deviceId: String): Flow<LocalDeviceKey?> = flow {
        db().observeDeviceKeyByDeviceId(deviceId).collect { emit(it) }
    }
    override suspend fun getDeviceKey(id: String) = db().getDeviceKey(id)
    override suspend fun getDeviceKeysByUserId(userId: String) = db().getDeviceKeysByUserId(userId)
    override suspend fun getDeviceKeyByDeviceId(deviceId: String) = db().getDeviceKeyByDeviceId(deviceId)
    override suspend fun getAllDeviceKeyIds() = db().getAllDeviceKeyIds()

}

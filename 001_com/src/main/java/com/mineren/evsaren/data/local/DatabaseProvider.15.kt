package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Each member first obtains the underlying database and then delegates to it.
class DatabaseProvider : LocalDatabase {

    // ---------------------------------------------------------------------
    // ZoneKeyRequest operations
    // ---------------------------------------------------------------------

    override suspend fun deleteZoneKeyRequest(id: String) = db().deleteZoneKeyRequest(id)

    override suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>) =
        db().deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds)

    override fun observeVisibleZoneKeyRequestsByZoneIdForUser(
        zoneId: String,
        userId: String,
    ): Flow<List<LocalZoneKeyRequest>> = flow {
        // The flow builder defers db() until collection, so calling this method does no database
        // work. Each new collector calls db() again and re-emits every list unchanged.
        db().observeVisibleZoneKeyRequestsByZoneIdForUser(zoneId, userId).collect { emit(it) }
    }

    override suspend fun upsertZoneKeyRequestIgnore(ignore: LocalZoneKeyRequestIgnore) =
        db().upsertZoneKeyRequestIgnore(ignore)

    override suspend fun deleteZoneKeyRequestIgnore(requestId: String, userId: String) =
        db().deleteZoneKeyRequestIgnore(requestId, userId)

    override suspend fun deleteZoneKeyRequestIgnoresByRequestIds(requestIds: List<String>) =
        db().deleteZoneKeyRequestIgnoresByRequestIds(requestIds)

    // ---------------------------------------------------------------------
    // ZoneKey operations
    // ---------------------------------------------------------------------

    override fun observeZoneKey(id: String): Flow<LocalZoneKey?> = flow {
        // Emits null whenever the delegate does. The delegate's flow is still obtained only when
        // this flow is collected.
        db().observeZoneKey(id).collect { emit(it) }
    }

    /**
     * Same deferral as above: db() runs per collection, not when this method is called.
     */
    override fun observeZoneKeysByZoneId(zoneId: String): Flow<List<LocalZoneKey>> = flow {
        db().observeZoneKeysByZoneId(zoneId).collect { emit(it) }
    }

}

/*
 * Keeps zone key requests in the local database in step with the remote table and exposes them as
 * flows. Remote rows pass through a paged zone sync operation, are mapped to domain models, and
 * are stored by the safe upsert, which first ensures placeholder rows for the user, zone and
 * device key each request refers to. Observation reads local rows and maps them to domain models.
 * Requesting, approving and auto-approving keys switch to the IO context and hand the work to
 * helpers given this repository or its inputs.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.rpc.WrappedKeyEntry
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import com.mineren.evsaren.domain.models.mappers.toLocalZoneKeyRequest
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ZoneKeyRequestRepositoryImpl(
    @PublishedApi internal val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneRepository: ZoneRepository,
    private val deviceKeyRepository: DeviceKeyRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val ioContext: CoroutineContext,
): ZoneKeyRequestRepository {

    /**
     * Reads the "zone_key_requests" table in pages of 500 rows and is given each entity's zone id
     * and change id. Each remote entity is mapped through its local form into a domain model. Each
     * model is stored by safeUpsertZoneKeyRequest, so placeholders exist before the row is
     * written.
     */
    private val zoneKeyRequestZoneSyncOperation: ZoneSyncOperation<ZoneKeyRequestEntity, ZoneKeyRequest> =
        createZoneSyncOperation<ZoneKeyRequestEntity, ZoneKeyRequest>(
            tableName = "zone_key_requests",
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            remoteDatabase = remoteDatabase,
            pageSize = 500,
            getZoneId = ZoneKeyRequestEntity::zoneId,
            getChangeId = ZoneKeyRequestEntity::changeId,
            mapper = { entity -> entity.toLocal().toDomain() },
            upsert = { safeUpsertZoneKeyRequest(it) }
        )

    override suspend fun syncZoneKeyRequestsByZones(
        zoneSyncPositions: Map<String, Long>
    ): Result<Unit> {
        // The map pairs each zone id with a Long position. The result is whatever the sync
        // operation returns.
        return zoneKeyRequestZoneSyncOperation.execute(zoneSyncPositions)
    }

    /**
     * The three ensurePlaceholder calls run before the upsert so that the user, zone and device
     * key named by the request exist locally when the row is written.
     */
    override suspend fun safeUpsertZoneKeyRequest(zoneKeyRequest: ZoneKeyRequest) {
        userRepository.ensurePlaceholder(zoneKeyRequest.userId)
        zoneRepository.ensurePlaceholder(zoneKeyRequest.zoneId)
        deviceKeyRepository.ensurePlaceholder(zoneKeyRequest.deviceKeyId)
        localDatabase.upsertZoneKeyRequest(zoneKeyRequest.toLocalZoneKeyRequest())
    }

    /**
     * Creates a request row for a known id and zone when its user and device key are not yet
     * known. It points them at fixed placeholder ids, and those placeholders are ensured before
     * the insert.
     */
    override suspend fun ensurePlaceholder(
        requestId: String,
        zoneId: String,
    ) {
        userRepository.ensurePlaceholder("__placeholder_user")
        zoneRepository.ensurePlaceholder(zoneId)
        deviceKeyRepository.ensurePlaceholder("__placeholder_device_key")
        localDatabase.insertZoneKeyRequestPlaceholder(
            id = requestId,
            zoneId = zoneId,
            userId = "__placeholder_user",
            deviceKeyId = "__placeholder_device_key",
        )
    }

    override suspend fun deleteZoneKeyRequest(id: String) {
        localDatabase.deleteZoneKeyRequest(id)
    }

    override suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>) {
        localDatabase.deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds)
    }

    override suspend fun autoApproveZoneKeyRequestsForExistingMembers(
        wrappedKeys: List<WrappedKeyEntry>
    ): Result<Unit> = withContext(ioContext) {
        autoApproveZoneKeyRequestsForExistingMembersBlock(wrappedKeys = wrappedKeys)
    }

    /**
     * Emits every stored request with no zone or user filter, mapping each row to its domain model
     * on every emission.
     */
    override fun observeZoneKeyRequests(): Flow<List<ZoneKeyRequest>> {
        return localDatabase.observeZoneKeyRequests()
            .map { requests -> requests.map { it.toDomain() } }
    }

    override fun observeZoneKeyRequests(zoneId: String): Flow<List<ZoneKeyRequest>> = flow {
        // The current user is read once, when the flow is collected. With no user, the flow
        // completes without emitting. A collector already running keeps the user it started with.
        val currentUser = userRepository.getCurrentUser() ?: return@flow
        emitAll(
            localDatabase.observeVisibleZoneKeyRequestsByZoneIdForUser(
                zoneId = zoneId,
                userId = currentUser.id
            ).map { requests -> requests.map { it.toDomain() } }
        )
    }

    override suspend fun requestZoneKeyForExistingMembers(zoneIds: List<String>, deviceKeyId: String): Result<Unit> = withContext(ioContext) {
        // A new helper is built for each call and receives this repository, so it can use the
        // methods and fields here.
        ZoneKeyRequestForExistingMembers(
            zoneIds = zoneIds,
            deviceKeyId = deviceKeyId,
            repository = this@ZoneKeyRequestRepositoryImpl
        ).request()
    }

    override suspend fun approveZoneKeyRequest(
        requestId: String,
        wrappedKey: String,
        wrappedByDeviceKeyId: String,
    ): Result<Boolean> = withContext(ioContext) {
        // Runs inside the IO context set up by withContext above, and passes the result straight
        // back to the caller.
        approveZoneKeyRequestRpc(
            requestId = requestId,
            wrappedKey = wrappedKey,
            wrappedByDeviceKeyId = wrappedByDeviceKeyId,
        )
    }
}

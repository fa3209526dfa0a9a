package com.mineren.evsaren.data.local

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Implements LocalDatabase over the SQLDelight schema. Every suspend write switches to ioContext,
 * and every observed query runs on ioContext, so callers may use any dispatcher.
 */
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    override suspend fun deleteUserLocation(id: String): Unit = withContext(ioContext) {
        database.userLocationQueries.deleteUserLocation(id)
    }

    override suspend fun deleteUserLocationsByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.userLocationQueries.deleteUserLocationsByZoneId(zoneId)
    }

    override suspend fun deleteUserLocationsByUserId(userId: String): Unit = withContext(ioContext) {
        database.userLocationQueries.deleteUserLocationsByUserId(userId)
    }

    /**
     * The flow re-queries whenever the table changes. distinctUntilChanged drops an emission when
     * the mapped list equals the previous one, so changes to rows outside this result do not
     * re-emit.
     */
    override fun observeZoneKeyRequests(): Flow<List<LocalZoneKeyRequest>> =
        database.zoneKeyRequestQueries.selectAllZoneKeyRequests()
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocalZoneKeyRequest() } }
            .distinctUntilChanged()

    override fun observeZoneKeyRequestsByZoneId(zoneId: String): Flow<List<LocalZoneKeyRequest>> =
        database.zoneKeyRequestQueries.selectZoneKeyRequestsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocalZoneKeyRequest() } }
            .distinctUntilChanged()

    override suspend fun upsertZoneKeyRequest(request: LocalZoneKeyRequest): Unit = withContext(ioContext) {
        // SQLDelight notifies observers only after the transaction commits, so they see the
        // finished row.
        database.zoneKeyRequestQueries.transaction {
            database.zoneKeyRequestQueries.upsertZoneKeyRequest(
                id = request.id,
                zoneId = request.zoneId,
                userId = request.userId,
                deviceKeyId = request.deviceKeyId,
                transportPublicKeyP256Base64 = request.transportPublicKeyP256Base64,
                requestedAccessTier = request.requestedAccessTier,
                requestedRoleId = request.requestedRoleId,
                requestedPermissions = request.requestedPermissions,
                requestedPermissionsSealedPayloadJson = request.requestedPermissionsSealedPayloadJson,
                requestDeviceProofJson = request.requestDeviceProofJson,
                status = request.status,
                expiresAt = request.expiresAt,
                approvedRoleId = request.approvedRoleId,
                approvedPermissions = request.approvedPermissions,
                effectivePermissions = request.effectivePermissions,
                accessCapabilitiesJson = request.accessCapabilitiesJson,
                zoneKeyReleaseEnvelopeId = request.zoneKeyReleaseEnvelopeId,
                denyReason = request.denyReason,
                decidedByUserId = request.decidedByUserId,
                decidedByDeviceKeyId = request.decidedByDeviceKeyId,
                decisionSignatureBase64 = request.decisionSignatureBase64,
                createdAt = request.createdAt,
                decidedAt = request.decidedAt,
                requestSignatureBase64 = request.requestSignatureBase64,
                encryptionKeyId = request.encryptionKeyId,
                sealedPayloadVersion = request.sealedPayloadVersion,
                sealedPayloadCiphertextBase64 = request.sealedPayloadCiphertextBase64,
                sealedPayloadIvBase64 = request.sealedPayloadIvBase64,
                sealedPayloadTagBase64 = request.sealedPayloadTagBase64,
                aadBase64 = request.aadBase64,
                ownerSignatureBase64 = request.ownerSignatureBase64,
                changeId = request.changeId,
                revision = request.revision,
                deletedAt = request.deletedAt,
            )
        }
    }

    /**
     * Only the identifying columns are supplied. The query decides every other column.
     */
    override suspend fun insertZoneKeyRequestPlaceholder(
        id: String,
        zoneId: String,
        userId: String,
        deviceKeyId: String,
    ): Unit = withContext(ioContext) {
        database.zoneKeyRequestQueries.insertZoneKeyRequestPlaceholder(id, zoneId, userId, deviceKeyId)
    }

    /**
     * Keeps the row and stamps deletedAt, unlike deleteZoneKeyRequest, which removes the row.
     */
    override suspend fun softDeleteZoneKeyRequest(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        // The arguments follow the generated query's parameter order: deletedAt first, then id.
        database.zoneKeyRequestQueries.softDeleteZoneKeyRequest(deletedAt, id)
    }

    override suspend fun deleteZoneKeyRequest(id: String): Unit = withContext(ioContext) {
        database.zoneKeyRequestQueries.deleteZoneKeyRequest(id)
    }

    override suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>): Unit = withContext(ioContext) {
        // An empty list returns before opening a transaction.
        if (deviceKeyIds.isEmpty()) return@withContext
        // One transaction makes the per-device deletes apply together, and SQLDelight notifies
        // observers once after commit rather than once per id.
        database.zoneKeyRequestQueries.transaction {
            deviceKeyIds.forEach { database.zoneKeyRequestQueries.deleteZoneKeyRequestsByDeviceKeyId(it) }
        }
    }

    /**
     * Which requests the user may see is decided by the SQL query. Rows are mapped and
     * de-duplicated the same way as observeZoneKeyRequests.
     */
    override fun observeVisibleZoneKeyRequestsByZoneIdForUser(
        zoneId: String,
        userId: String,
    ): Flow<List<LocalZoneKeyRequest>> =
        database.zoneKeyRequestQueries.selectVisibleZoneKeyRequestsByZoneIdForUser(zoneId, userId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocalZoneKeyRequest() } }
            .distinctUntilChanged()

    override suspend fun upsertZoneKeyRequestIgnore(ignore: LocalZoneKeyRequestIgnore): Unit = withContext(ioContext) {
        database.zoneKeyRequestIgnoreQueries.upsertZoneKeyRequestIgnore(
            requestId = ignore.requestId,
            userId = ignore.userId,
            zoneId = ignore.zoneId,
            ignoredAt = ignore.ignoredAt,
            changeId = ignore.changeId,
        )
    }

}

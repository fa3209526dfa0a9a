/*
 * Keeps local invite codes in step with the remote "invite_codes" table, zone by zone, and serves
 * local reads as domain InviteCode objects. A sync operation built once at construction is handed
 * the caller's per-zone positions, maps the remote rows it fetches into InviteCode and stores each
 * one through safeUpsertInviteCode. Deletes and observation go straight to the local database.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.InviteCodeEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.InviteCode
import com.mineren.evsaren.domain.models.mappers.toInviteCode
import com.mineren.evsaren.domain.models.mappers.toLocalInviteCode
import com.mineren.evsaren.domain.repositories.InviteCodeRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.coroutines.CoroutineContext

internal class InviteCodeRepositoryImpl(
    private val zoneRepository: ZoneRepository,
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val ioContext: CoroutineContext
) : InviteCodeRepository {

    // Pages through the "invite_codes" table per zone, starting after each zone's last synced change id
    private val inviteCodeSyncOperation: ZoneSyncOperation<InviteCodeEntity, InviteCode> =
        createZoneSyncOperation(
            tableName = "invite_codes",
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            remoteDatabase = remoteDatabase,
            getZoneId = { it.zoneId },
            getChangeId = { it.changeId },
            mapper = { it.toInviteCode() },
            upsert = ::safeUpsertInviteCode
        )

    /**
     * Keys are zone ids and values are sync positions; the Result from the shared operation is
     * returned unchanged.
     */
    override suspend fun syncInviteCodes(zoneSyncPositions: Map<String, Long>): Result<Unit> {
        return inviteCodeSyncOperation.execute(zoneSyncPositions)
    }

    override suspend fun safeUpsertInviteCode(inviteCode: InviteCode) {
        // Runs before the upsert so the code's zone is registered locally first, even if that zone
        // has not been synced yet.
        zoneRepository.ensurePlaceholder(inviteCode.zoneId)
        localDatabase.upsertInviteCode(inviteCode.toLocalInviteCode())
    }

    override suspend fun deleteInviteCode(id: String) {
        localDatabase.deleteInviteCode(id)
    }

    override fun observeInviteCodeByZoneId(zoneId: String): Flow<InviteCode?> {
        // A null from the local query stays null, so observers see "no code for this zone" instead
        // of an error.
        return localDatabase.observeInviteCodeByZoneId(zoneId).map { it?.toDomain() }
    }
}

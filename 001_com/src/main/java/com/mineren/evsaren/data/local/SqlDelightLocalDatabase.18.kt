package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.LocalDatabase as DbLocalDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// SQLDelight-backed local store.
class SqlDelightLocalDatabase(
    private val database: DbLocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // -------------------------------------------------------------------------
    // Invite Codes
    // -------------------------------------------------------------------------

    override suspend fun upsertInviteCode(inviteCode: LocalInviteCode): Unit = withContext(ioContext) {
        // Check if exists including soft-deleted
        val exists = database.inviteCodeQueries
            .inviteCodeExistsIncludingDeleted(inviteCode.id)
            .awaitAsOne()

        // An existing row, even a soft-deleted one, is updated in place and never inserted again.
        // Its deleted_at then comes from the incoming value, so a null there makes the row live
        // again.
        if (exists) {
            // Update if row exists (including soft-deleted)
            database.inviteCodeQueries.updateInviteCode(
                zone_id = inviteCode.zoneId,
                encrypted_code = inviteCode.encryptedCode,
                encrypted_code_nonce = inviteCode.encryptedCodeNonce,
                encrypted_prev_code = inviteCode.encryptedPrevCode,
                encrypted_prev_code_nonce = inviteCode.encryptedPrevCodeNonce,
                code_hash = inviteCode.codeHash,
                prev_code_hash = inviteCode.prevCodeHash,
                expires_at = inviteCode.expiresAt,
                created_at = inviteCode.createdAt,
                updated_at = inviteCode.updatedAt,
                deleted_at = inviteCode.deletedAt,
                change_id = inviteCode.changeId,
                id = inviteCode.id,
            )
        } else {
            // Insert new row
            database.inviteCodeQueries.insertInviteCode(
                id = inviteCode.id,
                zone_id = inviteCode.zoneId,
                encrypted_code = inviteCode.encryptedCode,
                encrypted_code_nonce = inviteCode.encryptedCodeNonce,
                encrypted_prev_code = inviteCode.encryptedPrevCode,
                encrypted_prev_code_nonce = inviteCode.encryptedPrevCodeNonce,
                code_hash = inviteCode.codeHash,
                prev_code_hash = inviteCode.prevCodeHash,
                expires_at = inviteCode.expiresAt,
                created_at = inviteCode.createdAt,
                updated_at = inviteCode.updatedAt,
                deleted_at = inviteCode.deletedAt,
                change_id = inviteCode.changeId,
            )
        }
    }

    /**
     * This keeps the row and only sets deleted_at. A later upsert with the same id therefore takes
     * the update path.
     */
    override suspend fun softDeleteInviteCode(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.inviteCodeQueries.softDeleteInviteCode(
            deleted_at = deletedAt,
            id = id,
        )
    }

    /**
     * This removes the row outright, so a later upsert with this id inserts a fresh row.
     */
    override suspend fun deleteInviteCode(id: String): Unit = withContext(ioContext) {
        database.inviteCodeQueries.deleteInviteCode(id)
    }

    override suspend fun deleteInviteCodesByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.inviteCodeQueries.deleteInviteCodesByZoneId(zoneId)
    }

    // -------------------------------------------------------------------------
    // User Zone Settings
    // -------------------------------------------------------------------------

    override fun observeUserZoneSettings(id: String): Flow<LocalUserZoneSettings?> =
        database.userZoneSettingsQueries.selectUserZoneSettingsById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * asFlow re-runs the query whenever its tables are notified of a change. distinctUntilChanged
     * drops results equal to the last emitted list. No matching rows gives an empty list, not
     * null.
     */
    override fun observeUserZoneSettingsByZoneId(zoneId: String): Flow<List<LocalUserZoneSettings>> =
        database.userZoneSettingsQueries.selectUserZoneSettingsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { list -> list.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Emits null when no row matches the user and zone pair. mapToOneOrNull fails if the query
     * returns more than one row.
     */
    override fun observeUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): Flow<LocalUserZoneSettings?> =
        database.userZoneSettingsQueries.selectUserZoneSettingsByUserAndZone(
            user_id = userId,
            zone_id = zoneId,
        )
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * A one-shot read on ioContext that returns null when no row has this id.
     */
    override suspend fun getUserZoneSettings(id: String): LocalUserZoneSettings? =
        withContext(ioContext) {
            database.userZoneSettingsQueries.selectUserZoneSettingsById(id)
                .awaitAsOneOrNull()
                ?.toLocal()
        }

    /**
     * Same lookup as the observed variant, read once. It is null when absent and fails on more
     * than one row.
     */
    override suspend fun getUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): LocalUserZoneSettings? =
        withContext(ioContext) {
            database.userZoneSettingsQueries.selectUserZoneSettingsByUserAndZone(
                user_id = userId,
                zone_id = zoneId,
            )
                .awaitAsOneOrNull()
                ?.toLocal()
        }

}

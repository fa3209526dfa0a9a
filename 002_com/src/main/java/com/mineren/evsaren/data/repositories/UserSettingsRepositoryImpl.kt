/*
 * Keeps user settings for the signed-in user: reads come from the local database, writes are sent
 * to remote RPC functions, and the local copy is filled by pulling remote rows from the change
 * feed. Reads follow the current user id and switch to that user's row when the id changes. Writes
 * never touch the local database, so a change shows up in observers only after a later sync pulls
 * it back. Sync pages rows ordered by change id, maps each one to the domain model and stores it
 * locally through safeUpsertUserSettings.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserSettingsEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.UpdateInteractiveWakeHourParams
import com.mineren.evsaren.data.rpc.UpdateTimezoneParams
import com.mineren.evsaren.data.rpc.UpsertUserSettingsParams
import com.mineren.evsaren.data.sync.SyncOperation
import com.mineren.evsaren.domain.models.UserSettings
import com.mineren.evsaren.domain.models.mappers.toLocalUserSettings
import com.mineren.evsaren.domain.models.mappers.toUserSettings
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserSettingsRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * [UserSettingsRepository] with local reads via [observeCurrentUserSettings];
 * all writes go to the remote database via RPC and return [Result]; sync is
 * purely via change-feed.
 */
class UserSettingsRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioContext: CoroutineContext,
) : UserSettingsRepository {

    /** Shared sync logic via [SyncOperation], paging the change feed by change id. */
    private val syncOperation: SyncOperation<UserSettingsEntity, UserSettings> = SyncOperation(
        tableName = "user_settings",
        ioContext = ioContext,
        changeSyncRepository = changeSyncRepository,

        fetchRemote = { lastChangeId ->
            val allChanges = mutableListOf<UserSettingsEntity>()
            var currentLastId = lastChangeId
            var fetchMore = true

            while (fetchMore) {
                // Each page asks for rows with change_id strictly above the cursor, in ascending
                // order, at most 500 at a time; strict Gt means the row at the cursor is never
                // fetched twice.
                val batch = remoteDatabase.select<UserSettingsEntity>(
                    table = "user_settings",
                    filter = QueryFilter.Gt("change_id", currentLastId),
                    orderBy = "change_id",
                    ascending = true,
                    limit = 500,
                )
                // Pages are collected in memory and handed over together once the loop ends.
                allChanges.addAll(batch)
                // A short page, including an empty one, means the feed is drained. A full page of
                // exactly 500 always triggers one more query, which may come back empty.
                if (batch.size < 500) {
                    fetchMore = false
                } else {
                    // Example: with a cursor of 0, a first page holding ids 1..500 moves the
                    // cursor to 500; a second page of 120 rows stops the loop, giving 620 rows.
                    currentLastId = batch.maxOf { it.changeId }
                }
            }
            allChanges
        },

        getChangeId = { it.changeId },
        mapper = { it.toUserSettings() },
        upsert = ::safeUpsertUserSettings,
        preSync = { Result.Success(Unit) },
    )

    // ── Reactive read ─────────────────────────────────────────────────────────

    override fun observeCurrentUserSettings(): Flow<UserSettings?> =
        authRepository.currentUserId
            .filterNotNull()
            .transformLatest { userId ->
                emitAll(
                    localDatabase.observeUserSettingsByUserId(userId)
                        .map { it?.toDomain() },
                )
            }

    // ── Write operations via RPC ──────────────────────────────────────────────

    override suspend fun upsertUserSettings(
        candyWakeHour: Int,
        interactiveWakeHour: Int,
        timezone: String,
    ): Result<Unit> = withContext(ioContext) {
        // The same try/catch shape repeats in every write below: success only means the RPC did
        // not throw, and any other exception becomes AppError.Unknown.
        try {
            remoteDatabase.rpcVoid(
                function = "upsert_user_settings",
                params = UpsertUserSettingsParams(
                    candyWakeHour = candyWakeHour,
                    interactiveWakeHour = interactiveWakeHour,
                    timezone = timezone,
                ),
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of reporting an
            // error result.
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    /**
     * Changes only the timezone, while upsertUserSettings sends all three fields together.
     */
    override suspend fun updateTimezone(timezone: String): Result<Unit> = withContext(ioContext) {
        try {
            remoteDatabase.rpcVoid(
                function = "update_timezone",
                params = UpdateTimezoneParams(timezone = timezone),
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    /**
     * The hour is passed on as given; no range check is done here.
     */
    override suspend fun updateInteractiveWakeHour(hour: Int): Result<Unit> = withContext(ioContext) {
        try {
            remoteDatabase.rpcVoid(
                function = "update_interactive_wake_hour",
                params = UpdateInteractiveWakeHourParams(hour = hour),
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    // ── Sync operations ───────────────────────────────────────────────────────

    override suspend fun safeUpsertUserSettings(settings: UserSettings) {
        // Serves as the upsert callback for syncOperation, so every synced row passes through this
        // conversion to the local form.
        localDatabase.upsertUserSettings(settings.toLocalUserSettings())
    }

    override suspend fun deleteUserSettings(id: String) {
        // Removes the local row by id only; nothing is sent to the remote database.
        localDatabase.deleteUserSettings(id)
    }

    override suspend fun syncUserSettings(lastSyncedChangeId: Long): Result<Unit> {
        // preSync is a no-op here, so the result depends only on the fetch, map and upsert steps
        // of SyncOperation.
        return syncOperation.execute(lastSyncedChangeId)
    }
}

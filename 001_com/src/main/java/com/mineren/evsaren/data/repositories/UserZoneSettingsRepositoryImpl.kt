/*
 * Keeps a user's per-zone settings in the local database and pushes changes to the remote database
 * through named RPC calls. Reads are Flows over local rows mapped to domain models, so observers
 * see optimistic local writes at once. Each setter follows the same steps. It reads the current
 * user's row for the zone, or builds a default one, and applies a transform. It writes the result
 * locally, calls the server and stores the row the server returns. If the call fails, it restores
 * the earlier local state. Sync batches go through safeUpsert, so placeholder zone and user rows
 * exist before a settings row is written.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.RpcFunctions
import com.mineren.evsaren.data.rpc.DismissZoneSettingsHintParams
import com.mineren.evsaren.data.rpc.SetEventNotificationFlagsParams
import com.mineren.evsaren.data.rpc.SetZoneCheckinModeParams
import com.mineren.evsaren.data.rpc.UpsertUserZoneSettingsParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.models.ZoneSettingsHint
import com.mineren.evsaren.domain.models.mappers.toLocalUserZoneSettings
import com.mineren.evsaren.domain.models.mappers.toUserZoneSettings
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Every suspend write switches to ioContext. The three write helpers share one read, transform,
 * write and rollback shape, and differ only in the RPC they send and how they treat its reply.
 */
class UserZoneSettingsRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val ioContext: CoroutineContext,
) : UserZoneSettingsRepository {

    /**
     * Sync pipeline for the user_zone_settings table, read in pages of 500. Rows are keyed by the
     * entity's zoneId and changeId and mapped to domain models. They are stored through safeUpsert
     * rather than a plain local upsert, so foreign-key parents get placeholders first. It is built
     * during construction and captures this instance's safeUpsert.
     */
    private val zoneSyncOperation: ZoneSyncOperation<UserZoneSettingsEntity, UserZoneSettings> = createZoneSyncOperation(
        tableName = "user_zone_settings",
        ioContext = ioContext,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        remoteDatabase = remoteDatabase,
        getZoneId = UserZoneSettingsEntity::zoneId,
        getChangeId = UserZoneSettingsEntity::changeId,
        mapper = UserZoneSettingsEntity::toUserZoneSettings,
        upsert = { settings -> safeUpsert(settings) },
        pageSize = 500,
    )

    /**
     * Delegates straight to the sync operation. The map from zone id to a Long position is passed
     * through untouched, and its Result is returned as is.
     */
    override suspend fun syncByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> = zoneSyncOperation.execute(zoneSyncPositions)

    override suspend fun safeUpsert(settings: UserZoneSettings) {
        // Ensure FK targets exist in case this row arrives before the parent zone/user rows sync
        zoneRepository.ensurePlaceholder(settings.zoneId)
        userRepository.ensurePlaceholder(settings.userId)
        localDatabase.upsertUserZoneSettings(settings.toLocalUserZoneSettings())
    }

    /**
     * Removes only the local row. No RPC is sent here, so this call does not touch the server's
     * copy.
     */
    override suspend fun delete(id: String) {
        localDatabase.deleteUserZoneSettings(id)
    }

    /**
     * A null from the database stays null, so observers see a missing or removed row as a null
     * emission.
     */
    override fun observeUserZoneSettings(id: String): Flow<UserZoneSettings?> = localDatabase.observeUserZoneSettings(id).map { it?.toDomain() }

    /**
     * Maps every row in each emitted list, so an empty list in gives an empty list out.
     */
    override fun observeSettingsByZoneId(zoneId: String): Flow<List<UserZoneSettings>> = localDatabase.observeUserZoneSettingsByZoneId(zoneId).map { settings -> settings.map { it.toDomain() } }

    override fun observeSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): Flow<UserZoneSettings?> = localDatabase.observeUserZoneSettingsByUserAndZone(userId, zoneId).map { it?.toDomain() }

    /**
     * flatMapLatest cancels the previous user's query whenever currentUserId emits, so after a
     * user switch observers never get the old user's row. While the id is null the inner flow is
     * empty, and nothing is emitted until a user id appears.
     */
    override fun observeCurrentUserSettingsByZone(zoneId: String): Flow<UserZoneSettings?> =
        authRepository
            .currentUserId
            .flatMapLatest { userId -> if (userId == null) emptyFlow() else observeSettingsByUserAndZone(userId, zoneId) }

    override suspend fun setUserColor(
        zoneId: String,
        color: Int,
    ): Result<UserZoneSettings> = updateSettings(zoneId) { it.copy(userColor = color) }

    override suspend fun setDisplayName(
        zoneId: String,
        name: String,
    ): Result<UserZoneSettings> {
        // Validation runs on the trimmed name before any database or network work. For example, "
        // Ana  " becomes "Ana" (3 characters) and is stored. Blank input, or more than 30
        // characters after trimming, returns a Validation error and leaves local state unchanged.
        val trimmed = name.trim()
        return if (trimmed.isNotEmpty() && trimmed.length <= 30) {
            updateSettings(zoneId) { it.copy(displayName = trimmed) }
        } else {
            Result.Error(AppError.Validation("Display name must be 1 to 30 characters"))
        }
    }

    override suspend fun setGeofencingEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateSettings(zoneId) { it.copy(geofencingEnabled = enabled) }

    /**
     * Enabling sets only locationEnabled. The dependent flags stay off until set on their own, so
     * turning location back on does not restore earlier background, sharing or check-in choices.
     */
    override suspend fun setLocationEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> =
        updateSettings(zoneId) {
            if (enabled) {
                it.copy(locationEnabled = true)
            } else {
                // Turning location off also turns off everything that depends on it.
                it.copy(
                    locationEnabled = false,
                    backgroundLocationEnabled = false,
                    shareFullLocation = false,
                    enableAutoCheckins = false,
                    enablePromptedCheckins = false,
                )
            }
        }

    /**
     * Disabling clears both check-in modes but leaves locationEnabled and shareFullLocation as
     * they were.
     */
    override suspend fun setBackgroundLocationEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> =
        updateSettings(zoneId) {
            if (enabled) {
                it.copy(backgroundLocationEnabled = true)
            } else {
                // Check-ins need background location.
                it.copy(
                    backgroundLocationEnabled = false,
                    enableAutoCheckins = false,
                    enablePromptedCheckins = false,
                )
            }
        }

    override suspend fun setShareFullLocation(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateSettings(zoneId) { it.copy(shareFullLocation = enabled) }

    /**
     * Turning one check-in mode on turns the other off. Enabling auto when prompted is true yields
     * auto=true and prompted=false. Disabling auto leaves prompted unchanged, so both can end up
     * false. This goes through the check-in RPC, not the general upsert.
     */
    override suspend fun setEnableAutoCheckins(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> =
        updateCheckinMode(zoneId) {
            it.copy(
                enableAutoCheckins = enabled,
                enablePromptedCheckins = if (enabled) false else it.enablePromptedCheckins,
            )
        }

    /**
     * Mirror of setEnableAutoCheckins with the two flags swapped: enabling prompted clears auto,
     * and disabling prompted leaves auto alone.
     */
    override suspend fun setEnablePromptedCheckins(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> =
        updateCheckinMode(zoneId) {
            it.copy(
                enablePromptedCheckins = enabled,
                enableAutoCheckins = if (enabled) false else it.enableAutoCheckins,
            )
        }

    /**
     * Disabling clears the candy and note toggles. The three event notification flags live on a
     * separate path and are not touched here.
     */
    override suspend fun setNotificationsEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> =
        updateSettings(zoneId) {
            if (enabled) {
                it.copy(notificationsEnabled = true)
            } else {
                // The per-type toggles require the master toggle to be on.
                it.copy(
                    notificationsEnabled = false,
                    candyNotificationsEnabled = false,
                    noteNotificationsEnabled = false,
                )
            }
        }

    /**
     * Sets only the candy flag. It does not turn on notificationsEnabled, so enabling this while
     * the master toggle is off stores both values as given.
     */
    override suspend fun setCandyNotificationsEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateSettings(zoneId) { it.copy(candyNotificationsEnabled = enabled) }

    override suspend fun setNoteNotificationsEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateSettings(zoneId) { it.copy(noteNotificationsEnabled = enabled) }

    /**
     * Each event setter changes one flag. updateEventNotificationFlags then sends all three
     * current values together, so the other two are resent as they are stored locally.
     */
    override suspend fun setEventsNotificationsEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateEventNotificationFlags(zoneId) { it.copy(eventsNotificationsEnabled = enabled) }

    override suspend fun setEventInvitesNotificationsEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateEventNotificationFlags(zoneId) { it.copy(eventInvitesNotificationsEnabled = enabled) }

    override suspend fun setEventActivityNotificationsEnabled(
        zoneId: String,
        enabled: Boolean,
    ): Result<UserZoneSettings> = updateEventNotificationFlags(zoneId) { it.copy(eventActivityNotificationsEnabled = enabled) }

    /**
     * Uses the same optimistic write and rollback as the update helpers, but the RPC returns
     * nothing. On success the local row keeps the values built on the client rather than being
     * replaced by a server row.
     */
    override suspend fun dismissHint(
        zoneId: String,
        hint: ZoneSettingsHint,
    ): Result<Unit> =
        withContext(ioContext) {
            // The first value of the auth flow decides the user. A null ends the call with an Auth
            // error before anything is written.
            val userId =
                authRepository.currentUserId.first()
                    ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
            val existing = localDatabase.getUserZoneSettingsByUserAndZone(userId, zoneId)?.toDomain()
            val now = Clock.System.now().toEpochMilliseconds()
            // With no stored row, a default row with a new random id is built. The !! on
            // getCurrentUser throws outside the try and before the local write, so that exception
            // leaves the call rather than becoming a Result.Error.
            val base =
                existing ?: defaultUserZoneSettings(
                    userId = userId,
                    zoneId = zoneId,
                    now = now,
                    displayName = userRepository.getCurrentUser()!!.displayName.take(30),
                )
            val updated = applyHintDismissal(base, hint).copy(updatedAt = now)

            // Optimistic local upsert
            localDatabase.upsertUserZoneSettings(updated.toLocalUserZoneSettings())

            val result =
                try {
                    // The server receives the hint's rpcName, not the enum constant's name.
                    val rpcParams = DismissZoneSettingsHintParams(zoneId = zoneId, hintName = hint.rpcName)
                    remoteDatabase.rpcVoid("dismiss_zone_settings_hint", rpcParams)
                    Result.Success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.Error(AppError.Unknown(e))
                }

            // Rollback restores the previous row if there was one. Otherwise it deletes the row
            // created above by its new id, so a failed first write leaves no local row.
            if (result is Result.Error) {
                if (existing != null) {
                    localDatabase.upsertUserZoneSettings(existing.toLocalUserZoneSettings())
                } else {
                    localDatabase.deleteUserZoneSettings(updated.id)
                }
            }

            result
        }

    /**
     * The when is exhaustive over the enum, so adding a ZoneSettingsHint value fails to compile
     * here until it is mapped to a flag.
     */
    private fun applyHintDismissal(
        settings: UserZoneSettings,
        hint: ZoneSettingsHint,
    ): UserZoneSettings =
        when (hint) {
            ZoneSettingsHint.COLOR -> settings.copy(colorHintDismissed = true)
            ZoneSettingsHint.LOCATION -> settings.copy(locationHintDismissed = true)
            ZoneSettingsHint.INVITE -> settings.copy(inviteHintDismissed = true)
            ZoneSettingsHint.NOTIFICATIONS -> settings.copy(notificationsHintDismissed = true)
        }

    /**
     * The arguments are positional, so their meaning depends on the UserZoneSettings constructor
     * order. Reordering parameters of the same type there would change these defaults without a
     * compile error. The id is a new random UUID, and now is passed twice.
     */
    private fun defaultUserZoneSettings(
        userId: String,
        zoneId: String,
        now: Long,
        displayName: String,
    ): UserZoneSettings =
        UserZoneSettings(
            UUID.randomUUID().toString(),
            userId,
            zoneId,
            0,
            true,
            true,
            true,
            true,
            true,
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            false,
            false,
            false,
            false,
            displayName,
            now,
            now,
            null,
            0L,
        )

    /**
     * Sends only the two check-in flags of the transformed row. A null reply becomes an
     * IllegalStateException through error(), which updateThroughRpc catches and turns into
     * Result.Error plus a rollback.
     */
    private suspend fun updateCheckinMode(
        zoneId: String,
        transform: (UserZoneSettings) -> UserZoneSettings,
    ): Result<UserZoneSettings> =
        updateThroughRpc(zoneId, transform) { updated ->
            val rpcParams =
                SetZoneCheckinModeParams(
                    zoneId = zoneId,
                    enableAutoCheckins = updated.enableAutoCheckins,
                    enablePromptedCheckins = updated.enablePromptedCheckins,
                )
            remoteDatabase.rpcSingle<SetZoneCheckinModeParams, UserZoneSettingsEntity>("set_zone_checkin_mode", rpcParams)
                ?: error("Failed to set zone check-in mode")
        }

    /** The same flow as updateCheckinMode, sending the three event notification flags. */
    private suspend fun updateEventNotificationFlags(
        zoneId: String,
        transform: (UserZoneSettings) -> UserZoneSettings,
    ): Result<UserZoneSettings> =
        updateThroughRpc(zoneId, transform) { updated ->
            val rpcParams =
                SetEventNotificationFlagsParams(
                    zoneId = zoneId,
                    eventsNotificationsEnabled = updated.eventsNotificationsEnabled,
                    eventInvitesNotificationsEnabled = updated.eventInvitesNotificationsEnabled,
                    eventActivityNotificationsEnabled = updated.eventActivityNotificationsEnabled,
                )
            remoteDatabase.rpcSingle<SetEventNotificationFlagsParams, UserZoneSettingsEntity>(
                RpcFunctions.SET_EVENT_NOTIFICATION_FLAGS,
                rpcParams,
            ) ?: error("Failed to set event notification flags")
        }

    /**
     * Writes the transformed settings locally, sends them with [send], stores the server's row,
     * and rolls the local write back when the call fails.
     */
    private suspend fun updateThroughRpc(
        zoneId: String,
        transform: (UserZoneSettings) -> UserZoneSettings,
        send: suspend (UserZoneSettings) -> UserZoneSettingsEntity,
    ): Result<UserZoneSettings> =
        withContext(ioContext) {
            val userId =
                authRepository.currentUserId.first()
                    ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
            // Lookup is by user and zone, not by id, so the settings id is only known after this
            // read or after a default row is built.
            val existing = localDatabase.getUserZoneSettingsByUserAndZone(userId, zoneId)?.toDomain()
            val now = Clock.System.now().toEpochMilliseconds()
            val base =
                existing ?: defaultUserZoneSettings(
                    userId = userId,
                    zoneId = zoneId,
                    now = now,
                    displayName = userRepository.getCurrentUser()!!.displayName.take(30),
                )
            // updatedAt is stamped after the transform runs, so a transform cannot set its own
            // timestamp.
            val updated = transform(base).copy(updatedAt = now)

            localDatabase.upsertUserZoneSettings(updated.toLocalUserZoneSettings())

            val result =
                try {
                    // send receives the row with the stamp already applied. An exception from
                    // send, from toLocal or from the second upsert is caught and leads to the
                    // rollback below.
                    val serverLocal = send(updated).toLocal()
                    localDatabase.upsertUserZoneSettings(serverLocal)
                    Result.Success(serverLocal.toDomain())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.Error(AppError.Unknown(e))
                }

            if (result is Result.Error) {
                if (existing != null) {
                    localDatabase.upsertUserZoneSettings(existing.toLocalUserZoneSettings())
                } else {
                    localDatabase.deleteUserZoneSettings(updated.id)
                }
            }

            result
        }

    /**
     * General path used by most setters. It sends the whole row in one upsert RPC together with
     * the row's id, including a freshly generated one on a first write. The row the server returns
     * then replaces the optimistic local one.
     */
    private suspend fun updateSettings(
        zoneId: String,
        transform: (UserZoneSettings) -> UserZoneSettings,
    ): Result<UserZoneSettings> =
        withContext(ioContext) {
            val userId =
                authRepository.currentUserId.first()
                    ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
            val existing = localDatabase.getUserZoneSettingsByUserAndZone(userId, zoneId)?.toDomain()
            val now = Clock.System.now().toEpochMilliseconds()
            val base =
                existing ?: defaultUserZoneSettings(
                    userId = userId,
                    zoneId = zoneId,
                    now = now,
                    displayName = userRepository.getCurrentUser()!!.displayName.take(30),
                )
            val updated = transform(base).copy(updatedAt = now)

            // Optimistic local upsert
            localDatabase.upsertUserZoneSettings(updated.toLocalUserZoneSettings())

            val result =
                try {
                    // These parameters carry the general fields. The prompted check-in flag and
                    // the three event flags are not among them and travel through their own RPCs.
                    val rpcParams =
                        UpsertUserZoneSettingsParams(
                            id = updated.id,
                            zoneId = zoneId,
                            userColor = updated.userColor,
                            geofencingEnabled = updated.geofencingEnabled,
                            locationEnabled = updated.locationEnabled,
                            backgroundLocationEnabled = updated.backgroundLocationEnabled,
                            shareFullLocation = updated.shareFullLocation,
                            shareCheckins = updated.shareCheckins,
                            enableAutoCheckins = updated.enableAutoCheckins,
                            notificationsEnabled = updated.notificationsEnabled,
                            candyNotificationsEnabled = updated.candyNotificationsEnabled,
                            noteNotificationsEnabled = updated.noteNotificationsEnabled,
                            displayName = updated.displayName,
                        )
                    // A null reply raises an IllegalStateException inside the try, so it is
                    // reported as AppError.Unknown and triggers the rollback.
                    val entity =
                        remoteDatabase.rpcSingle<UpsertUserZoneSettingsParams, UserZoneSettingsEntity>("upsert_user_zone_settings", rpcParams)
                            ?: error("Failed to upsert user zone settings")
                    val serverLocal = entity.toLocal()
                    localDatabase.upsertUserZoneSettings(serverLocal)
                    Result.Success(serverLocal.toDomain())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.Error(AppError.Unknown(e))
                }

            // On any caught failure the local table goes back to its state before the call: the
            // old row is restored, or the new default row is deleted by its id.
            if (result is Result.Error) {
                if (existing != null) {
                    localDatabase.upsertUserZoneSettings(existing.toLocalUserZoneSettings())
                } else {
                    localDatabase.deleteUserZoneSettings(updated.id)
                }
            }

            result
        }
}

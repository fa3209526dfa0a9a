package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalBlockedUser
import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.db.LocalDatabase as DbLocalDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Every suspend method runs its query on ioContext, and observed flows map their results there
 * too, so callers may invoke them from any dispatcher.
 */
class SqlDelightLocalDatabase(
    private val database: DbLocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    override suspend fun deleteCandy(id: String) {
        withContext(ioContext) { database.candyQueries.deleteCandy(id) }
    }

    /**
     * The query re-emits whenever the table changes, even for other users' rows.
     * distinctUntilChanged drops emissions equal to the previous mapped value. Emits null while no
     * row matches.
     */
    override fun observeUserSettingsByUserId(userId: String): Flow<LocalUserSettings?> =
        database.userSettingsQueries
            .selectUserSettingsByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    override suspend fun getUserSettingsByUserId(userId: String): LocalUserSettings? =
        withContext(ioContext) {
            database.userSettingsQueries
                .selectUserSettingsByUserId(userId)
                .awaitAsOneOrNull()
                ?.toLocal()
        }

    override suspend fun upsertUserSettings(settings: LocalUserSettings) {
        withContext(ioContext) {
            // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
            val exists = database.userSettingsQueries
                .userSettingsExistsIncludingDeleted(settings.id)
                .awaitAsOne()
            if (!exists) {
                // Wake hours are widened to Long because SQLDelight binds INTEGER columns as Long.
                database.userSettingsQueries.insertUserSettings(
                    id = settings.id,
                    user_id = settings.userId,
                    candy_wake_hour = settings.candyWakeHour.toLong(),
                    interactive_wake_hour = settings.interactiveWakeHour.toLong(),
                    timezone = settings.timezone,
                    created_at = settings.createdAt,
                    updated_at = settings.updatedAt,
                    deleted_at = settings.deletedAt,
                    change_id = settings.changeId,
                )
            } else {
                // The update leaves user_id and created_at untouched, so an existing row keeps the
                // owner and creation time it was first inserted with, even if the incoming
                // settings differ.
                database.userSettingsQueries.updateUserSettings(
                    candy_wake_hour = settings.candyWakeHour.toLong(),
                    interactive_wake_hour = settings.interactiveWakeHour.toLong(),
                    timezone = settings.timezone,
                    updated_at = settings.updatedAt,
                    deleted_at = settings.deletedAt,
                    change_id = settings.changeId,
                    id = settings.id,
                )
            }
        }
    }

    override suspend fun deleteUserSettings(id: String) {
        withContext(ioContext) {
            database.userSettingsQueries.deleteUserSettings(id)
        }
    }

    // ────────────────── Blocked Users ──────────────────

    override suspend fun upsertBlockedUser(block: LocalBlockedUser) {
        withContext(ioContext) {
            database.blockedUserQueries.upsertBlockedUser(
                id = block.id,
                blocker_user_id = block.blockerUserId,
                blocked_user_id = block.blockedUserId,
                created_at = block.createdAt,
                updated_at = block.updatedAt,
                deleted_at = block.deletedAt,
                change_id = block.changeId,
            )
        }
    }

    override suspend fun deleteBlockedUser(id: String) {
        withContext(ioContext) {
            database.blockedUserQueries.deleteBlockedUser(id)
        }
    }

    /**
     * Emits a fresh list on every table change. Equal consecutive lists are suppressed, so
     * collectors see only real membership changes.
     */
    override fun observeBlockedUserIds(blockerUserId: String): Flow<List<String>> =
        database.blockedUserQueries
            .selectBlockedUserIds(blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .distinctUntilChanged()

    override suspend fun getBlockedUserIds(blockerUserId: String): List<String> =
        withContext(ioContext) {
            database.blockedUserQueries
                .selectBlockedUserIds(blockerUserId)
                .awaitAsList()
        }

    /**
     * Rows are converted after the equality check would have seen raw rows, so comparison happens
     * on the converted LocalBlockedUserWithName lists.
     */
    override fun observeBlockedUsersWithNames(
        blockerUserId: String
    ): Flow<List<LocalBlockedUserWithName>> =
        database.blockedUserQueries
            .selectBlockedUsersWithNames(blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocalBlockedUserWithName() } }
            .distinctUntilChanged()
}

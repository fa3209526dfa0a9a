package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlin.coroutines.CoroutineContext

// Suspending and flow-based operations that read, write and delete user zone settings
// and candy schedules, each run on the IO context.
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : com.mineren.evsaren.data.local.LocalDatabase {

    // ============================================================================
    // UserZoneSettings Operations
    // ============================================================================

    override suspend fun upsertUserZoneSettings(settings: LocalUserZoneSettings): Unit = withContext(ioContext) {
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false.
        database.userZoneSettingsQueries
            .insertUserZoneSettings(
                id = settings.id,
                userId = settings.userId,
                zoneId = settings.zoneId,
                userColor = settings.userColor,
                geofencingEnabled = if (settings.geofencingEnabled) 1L else 0L,
                locationEnabled = if (settings.locationEnabled) 1L else 0L,
                backgroundLocationEnabled = if (settings.backgroundLocationEnabled) 1L else 0L,
                shareFullLocation = if (settings.shareFullLocation) 1L else 0L,
                shareCheckins = if (settings.shareCheckins) 1L else 0L,
                enableAutoCheckins = if (settings.enableAutoCheckins) 1L else 0L,
                enablePromptedCheckins = if (settings.enablePromptedCheckins) 1L else 0L,
                notificationsEnabled = if (settings.notificationsEnabled) 1L else 0L,
                candyNotificationsEnabled = if (settings.candyNotificationsEnabled) 1L else 0L,
                noteNotificationsEnabled = if (settings.noteNotificationsEnabled) 1L else 0L,
                colorHintDismissed = if (settings.colorHintDismissed) 1L else 0L,
                locationHintDismissed = if (settings.locationHintDismissed) 1L else 0L,
                inviteHintDismissed = if (settings.inviteHintDismissed) 1L else 0L,
                notificationsHintDismissed = if (settings.notificationsHintDismissed) 1L else 0L,
                displayName = settings.displayName,
                createdAt = settings.createdAt,
                updatedAt = settings.updatedAt,
                deletedAt = settings.deletedAt,
                changeId = settings.changeId,
            )
    }

    /**
     * The caller sets deletedAt, while the second argument is this device's current time in epoch
     * milliseconds. The arguments are positional and must keep the query's parameter order.
     */
    override suspend fun softDeleteUserZoneSettings(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        val now = Clock.System.now().toEpochMilliseconds()

        database.userZoneSettingsQueries.softDeleteUserZoneSettings(deletedAt, now, id)
    }

    override suspend fun restoreUserZoneSettings(id: String): Unit = withContext(ioContext) {
        database.userZoneSettingsQueries.restoreUserZoneSettings(id)
    }

    /**
     * This removes the row outright. softDeleteUserZoneSettings keeps it with deletedAt set
     * instead.
     */
    override suspend fun deleteUserZoneSettings(id: String): Unit = withContext(ioContext) {
        database.userZoneSettingsQueries.deleteUserZoneSettings(id)
    }

    override suspend fun deleteUserZoneSettingsByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.userZoneSettingsQueries.deleteUserZoneSettingsByZoneId(zoneId)
    }

    // ============================================================================
    // CandySchedule Operations
    // ============================================================================

    override fun observeCandyScheduleByUserId(userId: String): Flow<LocalCandySchedule?> {
        // The query re-runs whenever the table changes. distinctUntilChanged drops results equal
        // to the previous one, so collectors only see changes to this user's schedule. No row is
        // emitted as null.
        return database.candyScheduleQueries.selectCandyScheduleByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * Returns null when the user has no schedule row.
     */
    override suspend fun getCandyScheduleByUserId(userId: String): LocalCandySchedule? = withContext(ioContext) {
        database.candyScheduleQueries.selectCandyScheduleByUserId(userId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * The existence check also counts soft-deleted rows, so a schedule whose id already has a
     * deleted row gets updated, not inserted a second time. The check and the write are two
     * separate statements.
     */
    override suspend fun upsertCandySchedule(schedule: LocalCandySchedule): Unit = withContext(ioContext) {
        val exists = database.candyScheduleQueries.candyScheduleExistsIncludingDeleted(schedule.id).awaitAsOne()

        if (!exists) {
            database.candyScheduleQueries.insertCandySchedule(
                id = schedule.id,
                userId = schedule.userId,
                scheduledAt = schedule.scheduledAt,
                createdAt = schedule.createdAt,
                updatedAt = schedule.updatedAt,
                deletedAt = schedule.deletedAt,
                changeId = schedule.changeId,
            )
        } else {
            // Every column is overwritten, deletedAt included, so an incoming schedule with a null
            // deletedAt brings a soft-deleted row back.
            database.candyScheduleQueries.updateCandyScheduleComplete(
                userId = schedule.userId,
                scheduledAt = schedule.scheduledAt,
                createdAt = schedule.createdAt,
                updatedAt = schedule.updatedAt,
                deletedAt = schedule.deletedAt,
                changeId = schedule.changeId,
                id = schedule.id,
            )
        }
    }

    override suspend fun deleteCandySchedule(id: String): Unit = withContext(ioContext) {
        database.candyScheduleQueries.deleteCandySchedule(id)
    }
}

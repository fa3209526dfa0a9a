/*
 * Describes the local store as a single SQLDelight transacter that exposes one query object per
 * table group, so every read and write goes through these properties. Because it extends
 * SuspendingTransacter, transactions over several query objects run as suspending calls. The
 * companion gives callers two entry points: Schema, to create or migrate the tables on a driver,
 * and invoke, to wrap that driver in a database instance.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.SuspendingTransacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.mineren.evsaren.db.shared.schema
import com.mineren.evsaren.db.shared.newInstance

interface LocalDatabase : SuspendingTransacter {
    val blockedUserQueries: BlockedUserQueries

    val candyQueries: CandyQueries

    val candyScheduleQueries: CandyScheduleQueries

    val changeSyncQueries: ChangeSyncQueries

    val commentQueries: CommentQueries

    val deviceKeyQueries: DeviceKeyQueries

    val eventQueries: EventQueries

    val eventAttendeeQueries: EventAttendeeQueries

    val interactiveScheduleQueries: InteractiveScheduleQueries

    val inviteCodeQueries: InviteCodeQueries

    val messageQueries: MessageQueries

    val noteQueries: NoteQueries

    val poiCheckInQueries: PoiCheckInQueries

    val pointOfInterestQueries: PointOfInterestQueries

    val statusQueries: StatusQueries

    val timelineQueries: TimelineQueries

    val timelineItemCountsQueries: TimelineItemCountsQueries

    val userQueries: UserQueries

    val userLocationQueries: UserLocationQueries

    val userSettingsQueries: UserSettingsQueries

    val userZoneQueries: UserZoneQueries

    val userZoneSettingsQueries: UserZoneSettingsQueries

    val zoneQueries: ZoneQueries

    val zoneChangeSyncQueries: ZoneChangeSyncQueries

    val zoneKeyQueries: ZoneKeyQueries

    val zoneKeyRequestQueries: ZoneKeyRequestQueries

    val zoneKeyRequestIgnoreQueries: ZoneKeyRequestIgnoreQueries

    /**
     * Companion members let callers write LocalDatabase.Schema and LocalDatabase(driver) without
     * already holding an instance.
     */
    companion object {
        /**
         * Schema operations return QueryResult.AsyncValue, so create and migrate must be awaited;
         * the getter reads the schema on every access.
         */
        val Schema: SqlSchema<QueryResult.AsyncValue<Unit>>
            get() = LocalDatabase::class.schema

        /**
         * Returns whatever newInstance builds for the given driver; nothing is cached here, so
         * each call yields a fresh object.
         */
        operator fun invoke(driver: SqlDriver): LocalDatabase =
            LocalDatabase::class.newInstance(driver)
    }
}

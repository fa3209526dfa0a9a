/*
 * Provides the single entry point to the local SQL database: one object that exposes a query group
 * for each area of stored data and, through SuspendingTransacter, lets suspending callers run
 * those queries inside a transaction. The companion supplies both the Schema, which creates or
 * migrates the tables on a driver, and a factory that builds an instance on that driver. The
 * Schema is therefore applied to a driver before queries are run through an instance made from it.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.SuspendingTransacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.mineren.evsaren.db.shared.getSchema
import com.mineren.evsaren.db.shared.newInstance

public interface LocalDatabase : SuspendingTransacter {
    public val blockedUserQueries: BlockedUserQueries

    public val candyQueries: CandyQueries

    public val candyScheduleQueries: CandyScheduleQueries

    public val changeSyncQueries: ChangeSyncQueries

    public val commentQueries: CommentQueries

    public val deviceKeyQueries: DeviceKeyQueries

    public val interactiveScheduleQueries: InteractiveScheduleQueries

    public val inviteCodeQueries: InviteCodeQueries

    public val messageQueries: MessageQueries

    public val noteQueries: NoteQueries

    public val poiCheckInQueries: PoiCheckInQueries

    public val pointOfInterestQueries: PointOfInterestQueries

    public val statusQueries: StatusQueries

    public val timelineQueries: TimelineQueries

    public val timelineItemCountsQueries: TimelineItemCountsQueries

    public val userQueries: UserQueries

    public val userLocationQueries: UserLocationQueries

    public val userSettingsQueries: UserSettingsQueries

    public val userZoneQueries: UserZoneQueries

    public val userZoneSettingsQueries: UserZoneSettingsQueries

    public val zoneQueries: ZoneQueries

    public val zoneChangeSyncQueries: ZoneChangeSyncQueries

    public val zoneKeyQueries: ZoneKeyQueries

    public val zoneKeyRequestQueries: ZoneKeyRequestQueries

    public val zoneKeyRequestIgnoreQueries: ZoneKeyRequestIgnoreQueries

    public companion object {
        /**
         * The schema's operations return QueryResult.AsyncValue, so callers must await them. The
         * getter resolves the schema from the class on every access rather than caching it.
         */
        public val Schema: SqlSchema<QueryResult.AsyncValue<Unit>>
            get() = LocalDatabase::class.getSchema()

        /**
         * Operator invoke lets callers write LocalDatabase(driver) as if calling a constructor,
         * while newInstance supplies the concrete implementation.
         */
        public operator fun invoke(driver: SqlDriver): LocalDatabase =
            LocalDatabase::class.newInstance(driver)
    }
}

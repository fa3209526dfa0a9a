/*
 * Builds a LocalDatabase on a SQLDelight SqlDriver and defines how its tables are created and
 * upgraded. The class binds one query object per table to the shared driver and inherits
 * suspending transactions from SuspendingTransacterImpl. Its nested Schema either creates all
 * tables at once for a new database or, for an existing one, runs the numbered steps between the
 * stored and target versions, stopping after chosen versions to run caller callbacks. Both paths
 * build a short-lived instance on the given driver only to reach each table's createTable query,
 * and each query is awaited before the next one starts.
 */
package com.mineren.evsaren.db.shared

import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.mineren.evsaren.db.BlockedUserQueries
import com.mineren.evsaren.db.CandyQueries
import com.mineren.evsaren.db.CandyScheduleQueries
import com.mineren.evsaren.db.ChangeSyncQueries
import com.mineren.evsaren.db.CommentQueries
import com.mineren.evsaren.db.DeviceKeyQueries
import com.mineren.evsaren.db.EventAttendeeQueries
import com.mineren.evsaren.db.EventQueries
import com.mineren.evsaren.db.InteractiveScheduleQueries
import com.mineren.evsaren.db.InviteCodeQueries
import com.mineren.evsaren.db.LocalDatabase
import com.mineren.evsaren.db.MessageQueries
import com.mineren.evsaren.db.NoteQueries
import com.mineren.evsaren.db.PoiCheckInQueries
import com.mineren.evsaren.db.PointOfInterestQueries
import com.mineren.evsaren.db.StatusQueries
import com.mineren.evsaren.db.TimelineItemCountsQueries
import com.mineren.evsaren.db.TimelineQueries
import com.mineren.evsaren.db.UserLocationQueries
import com.mineren.evsaren.db.UserQueries
import com.mineren.evsaren.db.UserSettingsQueries
import com.mineren.evsaren.db.UserZoneQueries
import com.mineren.evsaren.db.UserZoneSettingsQueries
import com.mineren.evsaren.db.ZoneChangeSyncQueries
import com.mineren.evsaren.db.ZoneKeyQueries
import com.mineren.evsaren.db.ZoneKeyRequestIgnoreQueries
import com.mineren.evsaren.db.ZoneKeyRequestQueries
import com.mineren.evsaren.db.ZoneQueries

internal class LocalDatabaseImpl(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver), LocalDatabase {
  /**
   * Every query object is built eagerly with the same driver, so they all share the driver that
   * the inherited transacter also uses.
   */
  override val blockedUserQueries: BlockedUserQueries = BlockedUserQueries(driver)

  override val candyQueries: CandyQueries = CandyQueries(driver)

  override val candyScheduleQueries: CandyScheduleQueries = CandyScheduleQueries(driver)

  override val changeSyncQueries: ChangeSyncQueries = ChangeSyncQueries(driver)

  override val commentQueries: CommentQueries = CommentQueries(driver)

  override val deviceKeyQueries: DeviceKeyQueries = DeviceKeyQueries(driver)

  override val eventQueries: EventQueries = EventQueries(driver)

  override val eventAttendeeQueries: EventAttendeeQueries = EventAttendeeQueries(driver)

  override val interactiveScheduleQueries: InteractiveScheduleQueries = InteractiveScheduleQueries(driver)

  override val inviteCodeQueries: InviteCodeQueries = InviteCodeQueries(driver)

  override val messageQueries: MessageQueries = MessageQueries(driver)

  override val noteQueries: NoteQueries = NoteQueries(driver)

  override val poiCheckInQueries: PoiCheckInQueries = PoiCheckInQueries(driver)

  override val pointOfInterestQueries: PointOfInterestQueries = PointOfInterestQueries(driver)

  override val statusQueries: StatusQueries = StatusQueries(driver)

  override val timelineQueries: TimelineQueries = TimelineQueries(driver)

  override val timelineItemCountsQueries: TimelineItemCountsQueries = TimelineItemCountsQueries(driver)

  override val userQueries: UserQueries = UserQueries(driver)

  override val userLocationQueries: UserLocationQueries = UserLocationQueries(driver)

  override val userSettingsQueries: UserSettingsQueries = UserSettingsQueries(driver)

  override val userZoneQueries: UserZoneQueries = UserZoneQueries(driver)

  override val userZoneSettingsQueries: UserZoneSettingsQueries = UserZoneSettingsQueries(driver)

  override val zoneQueries: ZoneQueries = ZoneQueries(driver)

  override val zoneChangeSyncQueries: ZoneChangeSyncQueries = ZoneChangeSyncQueries(driver)

  override val zoneKeyQueries: ZoneKeyQueries = ZoneKeyQueries(driver)

  override val zoneKeyRequestQueries: ZoneKeyRequestQueries = ZoneKeyRequestQueries(driver)

  override val zoneKeyRequestIgnoreQueries: ZoneKeyRequestIgnoreQueries =
      ZoneKeyRequestIgnoreQueries(driver)

  /**
   * create() and migrate() must end with the same set of tables. create() lists the same
   * createTable calls, in the same order, as steps 1 through 23 of migrateInternal, so a new table
   * has to be added in both places.
   */
  public object Schema : SqlSchema<QueryResult.AsyncValue<Unit>> {
    // 24, so that step 23 (ZoneKeyRequestIgnore) also runs when an older database is upgraded.
    override val version: Long
      get() = 24

    // Runs inside a suspending AsyncValue, and the tables are created one at a time in step order.
    // The LocalDatabaseImpl built here only serves as a handle to the query objects on this
    // driver.
    override fun create(driver: SqlDriver): QueryResult.AsyncValue<Unit> =
      QueryResult.AsyncValue { LocalDatabaseImpl(driver).run {
        statusQueries.createTable().await()
        userQueries.createTable().await()
        zoneQueries.createTable().await()
        userZoneQueries.createTable().await()
        pointOfInterestQueries.createTable().await()
        timelineQueries.createTable().await()
        interactiveScheduleQueries.createTable().await()
        eventQueries.createTable().await()
        eventAttendeeQueries.createTable().await()
        messageQueries.createTable().await()
        changeSyncQueries.createTable().await()
        zoneChangeSyncQueries.createTable().await()
        inviteCodeQueries.createTable().await()
        deviceKeyQueries.createTable().await()
        userSettingsQueries.createTable().await()
        commentQueries.createTable().await()
        timelineItemCountsQueries.createTable().await()
        blockedUserQueries.createTable().await()
        zoneKeyQueries.createTable().await()
        zoneKeyRequestQueries.createTable().await()
        userLocationQueries.createTable().await()
        noteQueries.createTable().await()
        poiCheckInQueries.createTable().await()
        candyQueries.createTable().await()
        candyScheduleQueries.createTable().await()
        userZoneSettingsQueries.createTable().await()
        zoneKeyRequestIgnoreQueries.createTable().await()
      } }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {
      var lastVersion = oldVersion
      // Only callbacks whose afterVersion lies in [oldVersion, newVersion) run, lowest first.
      // Example: with old 20, new 24 and one callback at 21, migrateInternal(20, 22) runs steps 20
      // and 21. The callback then sees a version-22 schema, and the final call runs steps 22 and
      // 23.
      callbacks.filter { oldVersion <= it.afterVersion && it.afterVersion < newVersion }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
            migrateInternal(driver, lastVersion, callback.afterVersion + 1).await()
            // The callback receives the raw driver, not a LocalDatabase.
            callback.block(driver)
            lastVersion = callback.afterVersion + 1
          }
      // Runs the steps left after the last callback, or the whole range when no callback matched.
      // It is skipped when the last callback already reached newVersion.
      if (lastVersion < newVersion) migrateInternal(driver, lastVersion, newVersion).await()
      Unit
    }

    // Step k runs when oldVersion <= k < newVersion. Because the range is half-open, consecutive
    // calls from migrate never repeat or skip a step. Steps only create tables and never alter or
    // drop existing ones.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {
      LocalDatabaseImpl(driver).run {
        if (oldVersion <= 1 && newVersion > 1) {
          statusQueries.createTable().await()
        }
        if (oldVersion <= 2 && newVersion > 2) {
          userQueries.createTable().await()
        }
        if (oldVersion <= 3 && newVersion > 3) {
          zoneQueries.createTable().await()
        }
        if (oldVersion <= 4 && newVersion > 4) {
          userZoneQueries.createTable().await()
        }
        if (oldVersion <= 5 && newVersion > 5) {
          pointOfInterestQueries.createTable().await()
        }
        if (oldVersion <= 6 && newVersion > 6) {
          timelineQueries.createTable().await()
        }
        if (oldVersion <= 7 && newVersion > 7) {
          interactiveScheduleQueries.createTable().await()
        }
        if (oldVersion <= 8 && newVersion > 8) {
          eventQueries.createTable().await()
        }
        if (oldVersion <= 9 && newVersion > 9) {
          eventAttendeeQueries.createTable().await()
        }
        if (oldVersion <= 10 && newVersion > 10) {
          messageQueries.createTable().await()
        }
        if (oldVersion <= 11 && newVersion > 11) {
          changeSyncQueries.createTable().await()
        }
        if (oldVersion <= 12 && newVersion > 12) {
          zoneChangeSyncQueries.createTable().await()
        }
        if (oldVersion <= 13 && newVersion > 13) {
          inviteCodeQueries.createTable().await()
        }
        if (oldVersion <= 14 && newVersion > 14) {
          deviceKeyQueries.createTable().await()
        }
        if (oldVersion <= 15 && newVersion > 15) {
          userSettingsQueries.createTable().await()
        }
        // A step may create more than one table and still counts as a single version.
        if (oldVersion <= 16 && newVersion > 16) {
          commentQueries.createTable().await()
          timelineItemCountsQueries.createTable().await()
        }
        if (oldVersion <= 17 && newVersion > 17) {
          blockedUserQueries.createTable().await()
        }
        if (oldVersion <= 18 && newVersion > 18) {
          zoneKeyQueries.createTable().await()
        }
        if (oldVersion <= 19 && newVersion > 19) {
          zoneKeyRequestQueries.createTable().await()
        }
        if (oldVersion <= 20 && newVersion > 20) {
          userLocationQueries.createTable().await()
        }
        if (oldVersion <= 21 && newVersion > 21) {
          noteQueries.createTable().await()
          poiCheckInQueries.createTable().await()
        }
        if (oldVersion <= 22 && newVersion > 22) {
          candyQueries.createTable().await()
          candyScheduleQueries.createTable().await()
          userZoneSettingsQueries.createTable().await()
        }
        if (oldVersion <= 23 && newVersion > 23) {
          zoneKeyRequestIgnoreQueries.createTable().await()
        }
      }
    }
  }
}

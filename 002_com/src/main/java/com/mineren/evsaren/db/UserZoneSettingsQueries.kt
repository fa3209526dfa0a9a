/*
 * Reads and writes rows of the UserZoneSettings SQLite table through a SqlDriver, with one
 * settings record per user and zone pair. Each read builds a private Query subclass. Its execute
 * method runs the SQL, and its listeners are registered under the table name. Each row-changing
 * method awaits the driver and then calls notifyQueries with that same name, so queries being
 * watched re-run after any change. Rows have a nullable deleted_at column. The three select
 * queries skip rows where it is set, while the exists check, the updates and the deletes also act
 * on those rows.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Takes its SqlDriver from SuspendingTransacterImpl, which also supplies notifyQueries and
 * suspending transactions. The inner Query classes below use the same driver, so reads and writes
 * share one connection source.
 */
public class UserZoneSettingsQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS lets this run on every start without failing once the table exists. UNIQUE
   * (user_id, zone_id) allows at most one row per pair, whatever the id. Flags are stored as
   * INTEGER and read back as Long, so 0 and 1 are the expected values, but nothing here enforces
   * that range. No identifier and zero parameters are passed, and the result is returned without
   * awaiting it.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS UserZoneSettings (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  user_color INTEGER NOT NULL,
      |  geofencing_enabled INTEGER NOT NULL,
      |  location_enabled INTEGER NOT NULL,
      |  background_location_enabled INTEGER NOT NULL,
      |  share_full_location INTEGER NOT NULL,
      |  share_checkins INTEGER NOT NULL,
      |  enable_auto_checkins INTEGER NOT NULL,
      |  enable_prompted_checkins INTEGER NOT NULL,
      |  notifications_enabled INTEGER NOT NULL,
      |  candy_notifications_enabled INTEGER NOT NULL,
      |  note_notifications_enabled INTEGER NOT NULL,
      |  events_notifications_enabled INTEGER NOT NULL,
      |  event_invites_notifications_enabled INTEGER NOT NULL,
      |  event_activity_notifications_enabled INTEGER NOT NULL,
      |  color_hint_dismissed INTEGER NOT NULL,
      |  location_hint_dismissed INTEGER NOT NULL,
      |  invite_hint_dismissed INTEGER NOT NULL,
      |  notifications_hint_dismissed INTEGER NOT NULL,
      |  display_name TEXT,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  UNIQUE (user_id, zone_id)
      |)
      """.trimMargin(), 0)

  /**
   * Builds a lazy query that runs only when the caller executes or watches it. Columns are read by
   * position 0 to 25, in the order of the SELECT list, so a change to that list must be mirrored
   * here. The !! calls match the NOT NULL columns. Only positions 21 (display_name) and 24
   * (deleted_at) can yield null. LIMIT 1 and the id primary key give zero or one row, and a
   * soft-deleted row gives zero.
   */
  public fun <T : Any> selectUserZoneSettingsById(id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    user_color: Long,
    geofencing_enabled: Long,
    location_enabled: Long,
    background_location_enabled: Long,
    share_full_location: Long,
    share_checkins: Long,
    enable_auto_checkins: Long,
    enable_prompted_checkins: Long,
    notifications_enabled: Long,
    candy_notifications_enabled: Long,
    note_notifications_enabled: Long,
    events_notifications_enabled: Long,
    event_invites_notifications_enabled: Long,
    event_activity_notifications_enabled: Long,
    color_hint_dismissed: Long,
    location_hint_dismissed: Long,
    invite_hint_dismissed: Long,
    notifications_hint_dismissed: Long,
    display_name: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserZoneSettingsByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getString(21),
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!
    )
  }

  /**
   * Maps each row straight into UserZoneSettings, in column order. The first lambda parameter is
   * named id_ so it does not shadow the method's id argument. For example, an id whose row has
   * deleted_at = 1700 gives an empty result here, even though
   * userZoneSettingsExistsIncludingDeleted reports true for it.
   */
  public fun selectUserZoneSettingsById(id: String): Query<UserZoneSettings> =
      selectUserZoneSettingsById(id) { id_, user_id, zone_id, user_color, geofencing_enabled,
      location_enabled, background_location_enabled, share_full_location, share_checkins,
      enable_auto_checkins, enable_prompted_checkins, notifications_enabled,
      candy_notifications_enabled, note_notifications_enabled, events_notifications_enabled,
      event_invites_notifications_enabled, event_activity_notifications_enabled,
      color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed,
      notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id ->
    UserZoneSettings(
      id_,
      user_id,
      zone_id,
      user_color,
      geofencing_enabled,
      location_enabled,
      background_location_enabled,
      share_full_location,
      share_checkins,
      enable_auto_checkins,
      enable_prompted_checkins,
      notifications_enabled,
      candy_notifications_enabled,
      note_notifications_enabled,
      events_notifications_enabled,
      event_invites_notifications_enabled,
      event_activity_notifications_enabled,
      color_hint_dismissed,
      location_hint_dismissed,
      invite_hint_dismissed,
      notifications_hint_dismissed,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Looks up a row by the pair covered by the UNIQUE constraint, so even without LIMIT 1 at most
   * one row could match. The deleted_at filter means a pair whose only row is soft-deleted returns
   * nothing. Positional reads and !! rules are the same as in selectUserZoneSettingsById.
   */
  public fun <T : Any> selectUserZoneSettingsByUserAndZone(
    user_id: String,
    zone_id: String,
    mapper: (
      id: String,
      user_id: String,
      zone_id: String,
      user_color: Long,
      geofencing_enabled: Long,
      location_enabled: Long,
      background_location_enabled: Long,
      share_full_location: Long,
      share_checkins: Long,
      enable_auto_checkins: Long,
      enable_prompted_checkins: Long,
      notifications_enabled: Long,
      candy_notifications_enabled: Long,
      note_notifications_enabled: Long,
      events_notifications_enabled: Long,
      event_invites_notifications_enabled: Long,
      event_activity_notifications_enabled: Long,
      color_hint_dismissed: Long,
      location_hint_dismissed: Long,
      invite_hint_dismissed: Long,
      notifications_hint_dismissed: Long,
      display_name: String?,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectUserZoneSettingsByUserAndZoneQuery(user_id, zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getString(21),
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!
    )
  }

  /**
   * Mapping lambda parameters carry a trailing underscore (user_id_, zone_id_) so they do not
   * shadow this method's own arguments. Values pass through to UserZoneSettings unchanged.
   */
  public fun selectUserZoneSettingsByUserAndZone(user_id: String, zone_id: String):
      Query<UserZoneSettings> = selectUserZoneSettingsByUserAndZone(user_id, zone_id) { id,
      user_id_, zone_id_, user_color, geofencing_enabled, location_enabled,
      background_location_enabled, share_full_location, share_checkins, enable_auto_checkins,
      enable_prompted_checkins, notifications_enabled, candy_notifications_enabled,
      note_notifications_enabled, events_notifications_enabled, event_invites_notifications_enabled,
      event_activity_notifications_enabled, color_hint_dismissed, location_hint_dismissed,
      invite_hint_dismissed, notifications_hint_dismissed, display_name, created_at, updated_at,
      deleted_at, change_id ->
    UserZoneSettings(
      id,
      user_id_,
      zone_id_,
      user_color,
      geofencing_enabled,
      location_enabled,
      background_location_enabled,
      share_full_location,
      share_checkins,
      enable_auto_checkins,
      enable_prompted_checkins,
      notifications_enabled,
      candy_notifications_enabled,
      note_notifications_enabled,
      events_notifications_enabled,
      event_invites_notifications_enabled,
      event_activity_notifications_enabled,
      color_hint_dismissed,
      location_hint_dismissed,
      invite_hint_dismissed,
      notifications_hint_dismissed,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Unlike the other selects, this has no LIMIT, so it returns every live row for the zone: one
   * per user, because of the UNIQUE pair. There is no ORDER BY, so row order is whatever SQLite
   * yields and callers should not rely on it.
   */
  public fun <T : Any> selectUserZoneSettingsByZoneId(zone_id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    user_color: Long,
    geofencing_enabled: Long,
    location_enabled: Long,
    background_location_enabled: Long,
    share_full_location: Long,
    share_checkins: Long,
    enable_auto_checkins: Long,
    enable_prompted_checkins: Long,
    notifications_enabled: Long,
    candy_notifications_enabled: Long,
    note_notifications_enabled: Long,
    events_notifications_enabled: Long,
    event_invites_notifications_enabled: Long,
    event_activity_notifications_enabled: Long,
    color_hint_dismissed: Long,
    location_hint_dismissed: Long,
    invite_hint_dismissed: Long,
    notifications_hint_dismissed: Long,
    display_name: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserZoneSettingsByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getString(21),
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!
    )
  }

  /**
   * The zone_id_ lambda parameter avoids shadowing the method argument. The result is a
   * list-shaped Query with one UserZoneSettings per matching row.
   */
  public fun selectUserZoneSettingsByZoneId(zone_id: String): Query<UserZoneSettings> =
      selectUserZoneSettingsByZoneId(zone_id) { id, user_id, zone_id_, user_color,
      geofencing_enabled, location_enabled, background_location_enabled, share_full_location,
      share_checkins, enable_auto_checkins, enable_prompted_checkins, notifications_enabled,
      candy_notifications_enabled, note_notifications_enabled, events_notifications_enabled,
      event_invites_notifications_enabled, event_activity_notifications_enabled,
      color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed,
      notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id ->
    UserZoneSettings(
      id,
      user_id,
      zone_id_,
      user_color,
      geofencing_enabled,
      location_enabled,
      background_location_enabled,
      share_full_location,
      share_checkins,
      enable_auto_checkins,
      enable_prompted_checkins,
      notifications_enabled,
      candy_notifications_enabled,
      note_notifications_enabled,
      events_notifications_enabled,
      event_invites_notifications_enabled,
      event_activity_notifications_enabled,
      color_hint_dismissed,
      location_hint_dismissed,
      invite_hint_dismissed,
      notifications_hint_dismissed,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * EXISTS always yields exactly one row holding 0 or 1, so the !! on getBoolean cannot meet an
   * empty cursor. Because deleted_at is not checked, a soft-deleted id still gives true. Only
   * deleteUserZoneSettings, deleteUserZoneSettingsByZoneId or deleteAllUserZoneSettings make it
   * false.
   */
  public fun userZoneSettingsExistsIncludingDeleted(id: String): Query<Boolean> =
      UserZoneSettingsExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * INSERT OR REPLACE means a row with the same id, or with the same user_id and zone_id pair, is
   * removed first and the new row takes its place. So inserting id "b" for a pair already held by
   * id "a" leaves only "b". Every column is written, so callers must pass all current values,
   * including deleted_at and change_id. The returned Long is the count the driver reports for the
   * statement.
   */
  public suspend fun insertUserZoneSettings(
    id: String,
    user_id: String,
    zone_id: String,
    user_color: Long,
    geofencing_enabled: Long,
    location_enabled: Long,
    background_location_enabled: Long,
    share_full_location: Long,
    share_checkins: Long,
    enable_auto_checkins: Long,
    enable_prompted_checkins: Long,
    notifications_enabled: Long,
    candy_notifications_enabled: Long,
    note_notifications_enabled: Long,
    events_notifications_enabled: Long,
    event_invites_notifications_enabled: Long,
    event_activity_notifications_enabled: Long,
    color_hint_dismissed: Long,
    location_hint_dismissed: Long,
    invite_hint_dismissed: Long,
    notifications_hint_dismissed: Long,
    display_name: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // The integer identifies this statement to the driver and is repeated in notifyQueries below.
    // The 26 must equal the number of ? placeholders.
    val result = driver.execute(165049901,
        """
        |INSERT OR REPLACE INTO UserZoneSettings (id, user_id, zone_id, user_color, geofencing_enabled, location_enabled, background_location_enabled, share_full_location, share_checkins, enable_auto_checkins, enable_prompted_checkins, notifications_enabled, candy_notifications_enabled, note_notifications_enabled, events_notifications_enabled, event_invites_notifications_enabled, event_activity_notifications_enabled, color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed, notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 26) {
          // Bind indexes are zero-based and follow the column list of the INSERT, so index n fills
          // the (n+1)th ?.
          bindString(0, id)
          bindString(1, user_id)
          bindString(2, zone_id)
          bindLong(3, user_color)
          bindLong(4, geofencing_enabled)
          bindLong(5, location_enabled)
          bindLong(6, background_location_enabled)
          bindLong(7, share_full_location)
          bindLong(8, share_checkins)
          bindLong(9, enable_auto_checkins)
          bindLong(10, enable_prompted_checkins)
          bindLong(11, notifications_enabled)
          bindLong(12, candy_notifications_enabled)
          bindLong(13, note_notifications_enabled)
          bindLong(14, events_notifications_enabled)
          bindLong(15, event_invites_notifications_enabled)
          bindLong(16, event_activity_notifications_enabled)
          bindLong(17, color_hint_dismissed)
          bindLong(18, location_hint_dismissed)
          bindLong(19, invite_hint_dismissed)
          bindLong(20, notifications_hint_dismissed)
          // A null display_name is bound as SQL NULL, which the nullable column accepts.
          bindString(21, display_name)
          bindLong(22, created_at)
          bindLong(23, updated_at)
          // A null deleted_at stores a live row. A non-null value makes it invisible to the three
          // select queries straight away.
          bindLong(24, deleted_at)
          bindLong(25, change_id)
        }.await()
    // Runs only after await, so listeners re-query data that already includes this write. Every
    // Query class in this file registers under "UserZoneSettings", so all of them are told,
    // whichever row changed.
    notifyQueries(165049901) { emit ->
      emit("UserZoneSettings")
    }
    return result
  }

  /**
   * Marks a row deleted without removing it, and also moves updated_at. change_id is left as it
   * was. Because deleted_at is nullable, passing null with a new updated_at clears the mark,
   * unlike restoreUserZoneSettings, which leaves updated_at alone. An unknown id updates zero rows
   * and still notifies listeners.
   */
  public suspend fun softDeleteUserZoneSettings(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(-62305047,
        """
        |UPDATE UserZoneSettings
        |SET deleted_at = ?,
        |    updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 3) {
          // Parameter order here is deleted_at, updated_at, id, matching the SET list and then the
          // WHERE clause.
          bindLong(0, deleted_at)
          bindLong(1, updated_at)
          bindString(2, id)
        }.await()
    notifyQueries(-62305047) { emit ->
      emit("UserZoneSettings")
    }
    return result
  }

  /**
   * Only clears deleted_at. updated_at and change_id keep the values they had, so callers that
   * track changes by those columns will not see this restore unless they update them too.
   */
  public suspend fun restoreUserZoneSettings(id: String): Long {
    val result = driver.execute(-1411123378,
        """
        |UPDATE UserZoneSettings
        |SET deleted_at = NULL
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    notifyQueries(-1411123378) { emit ->
      emit("UserZoneSettings")
    }
    return result
  }

  /**
   * Removes the row outright, soft-deleted or not. After this,
   * userZoneSettingsExistsIncludingDeleted returns false for the id.
   */
  public suspend fun deleteUserZoneSettings(id: String): Long {
    val result = driver.execute(1906054431,
        """
        |DELETE FROM UserZoneSettings
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    notifyQueries(1906054431) { emit ->
      emit("UserZoneSettings")
    }
    return result
  }

  /**
   * Removes every row for the zone, including soft-deleted ones, which
   * selectUserZoneSettingsByZoneId would not have listed. A zone with no rows affects zero rows,
   * but listeners are still notified.
   */
  public suspend fun deleteUserZoneSettingsByZoneId(zone_id: String): Long {
    val result = driver.execute(264501085,
        """
        |DELETE FROM UserZoneSettings
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          bindString(0, zone_id)
        }.await()
    notifyQueries(264501085) { emit ->
      emit("UserZoneSettings")
    }
    return result
  }

  /**
   * Empties the table but keeps its schema. No parameters are bound, so no binder block is passed.
   */
  public suspend fun deleteAllUserZoneSettings(): Long {
    val result = driver.execute(1952789302, """DELETE FROM UserZoneSettings""", 0).await()
    notifyQueries(1952789302) { emit ->
      emit("UserZoneSettings")
    }
    return result
  }

  /**
   * Inner class, so it uses the outer driver. It keeps the id so execute can bind it each time the
   * query runs or re-runs.
   */
  private inner class SelectUserZoneSettingsByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * A listener on the table name fires for any write in this file, not only writes to this id.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserZoneSettings", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserZoneSettings", listener = listener)
    }

    /**
     * Runs the SELECT with the cursor-walking mapper that Query supplies. The column list here
     * fixes the positions read in selectUserZoneSettingsById.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1462704738,
        """
        |SELECT UserZoneSettings.id, UserZoneSettings.user_id, UserZoneSettings.zone_id, UserZoneSettings.user_color, UserZoneSettings.geofencing_enabled, UserZoneSettings.location_enabled, UserZoneSettings.background_location_enabled, UserZoneSettings.share_full_location, UserZoneSettings.share_checkins, UserZoneSettings.enable_auto_checkins, UserZoneSettings.enable_prompted_checkins, UserZoneSettings.notifications_enabled, UserZoneSettings.candy_notifications_enabled, UserZoneSettings.note_notifications_enabled, UserZoneSettings.events_notifications_enabled, UserZoneSettings.event_invites_notifications_enabled, UserZoneSettings.event_activity_notifications_enabled, UserZoneSettings.color_hint_dismissed, UserZoneSettings.location_hint_dismissed, UserZoneSettings.invite_hint_dismissed, UserZoneSettings.notifications_hint_dismissed, UserZoneSettings.display_name, UserZoneSettings.created_at, UserZoneSettings.updated_at, UserZoneSettings.deleted_at, UserZoneSettings.change_id FROM UserZoneSettings
        |WHERE id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * This label is what the query prints as, for example in logs.
     */
    override fun toString(): String = "UserZoneSettings.sq:selectUserZoneSettingsById"
  }

  /**
   * Keeps both keys so each re-run binds the same pair.
   */
  private inner class SelectUserZoneSettingsByUserAndZoneQuery<out T : Any>(
    public val user_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserZoneSettings", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserZoneSettings", listener = listener)
    }

    /**
     * Binds user_id at index 0 and zone_id at index 1, in the order of the WHERE clause. The
     * column order matches selectUserZoneSettingsByUserAndZone.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2089999759,
        """
        |SELECT UserZoneSettings.id, UserZoneSettings.user_id, UserZoneSettings.zone_id, UserZoneSettings.user_color, UserZoneSettings.geofencing_enabled, UserZoneSettings.location_enabled, UserZoneSettings.background_location_enabled, UserZoneSettings.share_full_location, UserZoneSettings.share_checkins, UserZoneSettings.enable_auto_checkins, UserZoneSettings.enable_prompted_checkins, UserZoneSettings.notifications_enabled, UserZoneSettings.candy_notifications_enabled, UserZoneSettings.note_notifications_enabled, UserZoneSettings.events_notifications_enabled, UserZoneSettings.event_invites_notifications_enabled, UserZoneSettings.event_activity_notifications_enabled, UserZoneSettings.color_hint_dismissed, UserZoneSettings.location_hint_dismissed, UserZoneSettings.invite_hint_dismissed, UserZoneSettings.notifications_hint_dismissed, UserZoneSettings.display_name, UserZoneSettings.created_at, UserZoneSettings.updated_at, UserZoneSettings.deleted_at, UserZoneSettings.change_id FROM UserZoneSettings
        |WHERE user_id = ? AND zone_id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 2) {
      bindString(0, user_id)
      bindString(1, zone_id)
    }

    override fun toString(): String = "UserZoneSettings.sq:selectUserZoneSettingsByUserAndZone"
  }

  /**
   * Keeps zone_id for binding. Unlike the by-id query, its result can hold many rows.
   */
  private inner class SelectUserZoneSettingsByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserZoneSettings", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserZoneSettings", listener = listener)
    }

    /**
     * The filter has no LIMIT, so the cursor walks every live row for the zone. Column positions
     * must match selectUserZoneSettingsByZoneId.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1186462802,
        """
        |SELECT UserZoneSettings.id, UserZoneSettings.user_id, UserZoneSettings.zone_id, UserZoneSettings.user_color, UserZoneSettings.geofencing_enabled, UserZoneSettings.location_enabled, UserZoneSettings.background_location_enabled, UserZoneSettings.share_full_location, UserZoneSettings.share_checkins, UserZoneSettings.enable_auto_checkins, UserZoneSettings.enable_prompted_checkins, UserZoneSettings.notifications_enabled, UserZoneSettings.candy_notifications_enabled, UserZoneSettings.note_notifications_enabled, UserZoneSettings.events_notifications_enabled, UserZoneSettings.event_invites_notifications_enabled, UserZoneSettings.event_activity_notifications_enabled, UserZoneSettings.color_hint_dismissed, UserZoneSettings.location_hint_dismissed, UserZoneSettings.invite_hint_dismissed, UserZoneSettings.notifications_hint_dismissed, UserZoneSettings.display_name, UserZoneSettings.created_at, UserZoneSettings.updated_at, UserZoneSettings.deleted_at, UserZoneSettings.change_id FROM UserZoneSettings
        |WHERE zone_id = ? AND deleted_at IS NULL
        """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "UserZoneSettings.sq:selectUserZoneSettingsByZoneId"
  }

  /**
   * Listens on the same table name, so a hard delete or insert elsewhere makes a watched exists
   * check re-run.
   */
  private inner class UserZoneSettingsExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserZoneSettings", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserZoneSettings", listener = listener)
    }

    /**
     * Only one column comes back, read at position 0 by userZoneSettingsExistsIncludingDeleted.
     * The inner SELECT 1 needs no column list because only the presence of a match counts.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(808636260,
        """SELECT EXISTS(SELECT 1 FROM UserZoneSettings WHERE id = ?)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "UserZoneSettings.sq:userZoneSettingsExistsIncludingDeleted"
  }
}

/*
 * Reads and writes rows of the UserZoneSettings table through a SQLDelight SqlDriver, with each
 * row carried as 23 columns from id through change_id. The select methods build private Query
 * subclasses that run their SQL only when executed, decode each cursor row by column position into
 * a caller-supplied mapper, and by default build UserZoneSettings objects. The suspend write
 * methods bind parameters in column order, await the driver's affected-row count and then call
 * notifyQueries with the table name. Every query registers its listener under that same table key,
 * so a write to any row tells all live queries to re-run. The by-id, by-user-and-zone and by-zone
 * selects skip rows whose deleted_at is set, while the exists check and all writes also see
 * soft-deleted rows.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver is held by the SuspendingTransacterImpl base, which also supplies notifyQueries;
 * every statement and listener call in this class and its inner query classes goes through it.
 */
class UserZoneSettingsQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Returns a Query that yields at most one non-deleted row with the given id, because the SQL
   * filters on deleted_at IS NULL and ends in LIMIT 1. The cursor lambda reads columns by
   * position, so index k must match the k-th column of the SELECT list. The non-null asserts on
   * every column except 18 (display_name) and 21 (deleted_at) throw if the database holds NULL
   * there. A soft-deleted id yields no row, so executeAsOneOrNull gives null for it.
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
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21),
      cursor.getLong(22)!!
    )
  }

  /**
   * Default overload that passes the typed values straight into the UserZoneSettings constructor
   * in column order; the row's id arrives as id_ so it does not shadow the method's own id
   * parameter.
   */
  public fun selectUserZoneSettingsById(id: String): Query<UserZoneSettings> = selectUserZoneSettingsById(id) { id_, user_id, zone_id, user_color, geofencing_enabled, location_enabled, background_location_enabled, share_full_location, share_checkins, enable_auto_checkins, enable_prompted_checkins, notifications_enabled, candy_notifications_enabled, note_notifications_enabled, color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed, notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id ->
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
   * Looks up the live settings row for one user in one zone; both values must match and deleted_at
   * must be NULL. LIMIT 1 keeps the result to a single row even if several rows match. Column
   * decoding follows the same positional scheme as the by-id query.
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
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21),
      cursor.getLong(22)!!
    )
  }

  /**
   * Wraps the generic overload with a mapper that builds UserZoneSettings; user_id_ and zone_id_
   * carry the row's values rather than the method arguments, though the WHERE clause makes them
   * equal.
   */
  public fun selectUserZoneSettingsByUserAndZone(user_id: String, zone_id: String): Query<UserZoneSettings> = selectUserZoneSettingsByUserAndZone(user_id, zone_id) { id, user_id_, zone_id_, user_color, geofencing_enabled, location_enabled, background_location_enabled, share_full_location, share_checkins, enable_auto_checkins, enable_prompted_checkins, notifications_enabled, candy_notifications_enabled, note_notifications_enabled, color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed, notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id ->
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
   * Returns every non-deleted row in a zone, with no LIMIT, so executeAsList fits here. For a zone
   * holding three rows of which one has deleted_at set, the list has two entries; for a zone with
   * no rows it is empty.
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
      cursor.getString(18),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21),
      cursor.getLong(22)!!
    )
  }

  /**
   * Default form of the zone query, mapping each row to UserZoneSettings in the same 23-column
   * order.
   */
  public fun selectUserZoneSettingsByZoneId(zone_id: String): Query<UserZoneSettings> = selectUserZoneSettingsByZoneId(zone_id) { id, user_id, zone_id_, user_color, geofencing_enabled, location_enabled, background_location_enabled, share_full_location, share_checkins, enable_auto_checkins, enable_prompted_checkins, notifications_enabled, candy_notifications_enabled, note_notifications_enabled, color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed, notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id ->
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
   * Reports whether any row with this id exists, soft-deleted or not, since the SQL has no
   * deleted_at filter. SELECT EXISTS returns exactly one row holding 0 or 1, which getBoolean
   * turns into false or true, so the non-null assert is not hit when the id is missing.
   */
  public fun userZoneSettingsExistsIncludingDeleted(id: String): Query<Boolean> = UserZoneSettingsExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Writes a full row and returns the count the driver reports. Because the SQL is INSERT OR
   * REPLACE, a clash with an existing row on a primary-key or unique constraint makes SQLite
   * remove that row and insert this one. All 23 columns, including deleted_at and change_id, are
   * then taken from the arguments instead of the call failing.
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
    // The integer is the statement identifier the driver uses to cache the prepared statement, and
    // the same value is passed to notifyQueries below; 23 is the number of placeholders the binder
    // must fill.
    val result = driver.execute(165049901, """
        |INSERT OR REPLACE INTO UserZoneSettings (id, user_id, zone_id, user_color, geofencing_enabled, location_enabled, background_location_enabled, share_full_location, share_checkins, enable_auto_checkins, enable_prompted_checkins, notifications_enabled, candy_notifications_enabled, note_notifications_enabled, color_hint_dismissed, location_hint_dismissed, invite_hint_dismissed, notifications_hint_dismissed, display_name, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 23) {
          // Placeholders are bound by zero-based position with a post-increment, so the bind lines
          // must stay in the same order as the column list above. Inserting or reordering one line
          // shifts every later value into the wrong column; for example, display_name is the 19th
          // call and lands at index 18.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, user_id)
          bindString(parameterIndex++, zone_id)
          bindLong(parameterIndex++, user_color)
          bindLong(parameterIndex++, geofencing_enabled)
          bindLong(parameterIndex++, location_enabled)
          bindLong(parameterIndex++, background_location_enabled)
          bindLong(parameterIndex++, share_full_location)
          bindLong(parameterIndex++, share_checkins)
          bindLong(parameterIndex++, enable_auto_checkins)
          bindLong(parameterIndex++, enable_prompted_checkins)
          bindLong(parameterIndex++, notifications_enabled)
          bindLong(parameterIndex++, candy_notifications_enabled)
          bindLong(parameterIndex++, note_notifications_enabled)
          bindLong(parameterIndex++, color_hint_dismissed)
          bindLong(parameterIndex++, location_hint_dismissed)
          bindLong(parameterIndex++, invite_hint_dismissed)
          bindLong(parameterIndex++, notifications_hint_dismissed)
          // display_name is nullable, and a null binds SQL NULL, matching the nullable read of
          // column 18 in the selects.
          bindString(parameterIndex++, display_name)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          // A null deleted_at stores the row as live, so the three select queries return it; a
          // value hides it from them.
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
        }
    // await finishes the driver's work and yields the affected-row count as a Long. notifyQueries
    // runs inside also, so listeners hear of the change only after the write has gone through, and
    // the count is returned unchanged. If the statement throws, no notification is sent and the
    // exception reaches the caller.
    return result.await().toLong().also {
      // Emitting the table name wakes every listener registered under "UserZoneSettings" by the
      // four query classes below, whichever row was touched.
      notifyQueries(165049901) { emit ->
        emit("UserZoneSettings")
      }
    }}

  /**
   * Marks a row deleted by setting deleted_at and updated_at from the arguments while leaving it
   * in the table. userZoneSettingsExistsIncludingDeleted still finds it, but the three select
   * queries stop returning it. Parameters follow the SET clause, with id last for the WHERE
   * clause. Passing null as deleted_at leaves the row live while still changing updated_at. An id
   * with no row changes nothing and returns 0.
   */
  public suspend fun softDeleteUserZoneSettings(
    deleted_at: Long?,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(-62305047, """
        |UPDATE UserZoneSettings
        |SET deleted_at = ?,
        |    updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 3) {
          // Three binds in SET-then-WHERE order: index 0 is deleted_at, 1 is updated_at and 2 is
          // id.
          var parameterIndex = 0
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, updated_at)
          bindString(parameterIndex++, id)
        }
    return result.await().toLong().also {
      notifyQueries(-62305047) { emit ->
        emit("UserZoneSettings")
      }
    }}

  /**
   * Clears deleted_at for one id so the select queries return that row again. Unlike
   * softDeleteUserZoneSettings, it leaves updated_at as it was. It returns 0 when no row has the
   * id.
   */
  public suspend fun restoreUserZoneSettings(id: String): Long {
    val result = driver.execute(-1411123378, """
        |UPDATE UserZoneSettings
        |SET deleted_at = NULL
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }
    return result.await().toLong().also {
      notifyQueries(-1411123378) { emit ->
        emit("UserZoneSettings")
      }
    }}

  /**
   * Removes the row permanently, unlike the soft delete, so the exists query reports false for
   * that id afterwards. It returns the number of rows removed.
   */
  public suspend fun deleteUserZoneSettings(id: String): Long {
    val result = driver.execute(1906054431, """
        |DELETE FROM UserZoneSettings
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }
    return result.await().toLong().also {
      notifyQueries(1906054431) { emit ->
        emit("UserZoneSettings")
      }
    }}

  /**
   * Hard-deletes every row in the zone, live or soft-deleted, and returns how many were removed. A
   * zone with no rows yields 0 and still notifies listeners.
   */
  public suspend fun deleteUserZoneSettingsByZoneId(zone_id: String): Long {
    val result = driver.execute(264501085, """
        |DELETE FROM UserZoneSettings
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }
    return result.await().toLong().also {
      notifyQueries(264501085) { emit ->
        emit("UserZoneSettings")
      }
    }}

  /**
   * Empties the table in one statement; with no placeholders there is no binder block and the
   * parameter count is 0.
   */
  public suspend fun deleteAllUserZoneSettings(): Long {
    val result = driver.execute(1952789302, """DELETE FROM UserZoneSettings""", 0)
    return result.await().toLong().also {
      notifyQueries(1952789302) { emit ->
        emit("UserZoneSettings")
      }
    }
  }

  /**
   * Query object behind the by-id select. It keeps the id as a field and binds it again on each
   * execute, so a re-run after a table notification reads current data.
   */
  private inner class SelectUserZoneSettingsByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners attach to the table key rather than to a row, matching the single key that every
     * write emits.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserZoneSettings", listener = listener)
    }

    /**
     * Needs the same listener instance that was added, so the driver can drop it from the table
     * key.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserZoneSettings", listener = listener)
    }

    /**
     * executeQuery passes the cursor mapper through, and the trailing 1 is the placeholder count.
     * This column list fixes the indexes read in selectUserZoneSettingsById, so adding or moving a
     * column here means changing the mapper to match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1462704738, """
    |SELECT UserZoneSettings.id, UserZoneSettings.user_id, UserZoneSettings.zone_id, UserZoneSettings.user_color, UserZoneSettings.geofencing_enabled, UserZoneSettings.location_enabled, UserZoneSettings.background_location_enabled, UserZoneSettings.share_full_location, UserZoneSettings.share_checkins, UserZoneSettings.enable_auto_checkins, UserZoneSettings.enable_prompted_checkins, UserZoneSettings.notifications_enabled, UserZoneSettings.candy_notifications_enabled, UserZoneSettings.note_notifications_enabled, UserZoneSettings.color_hint_dismissed, UserZoneSettings.location_hint_dismissed, UserZoneSettings.invite_hint_dismissed, UserZoneSettings.notifications_hint_dismissed, UserZoneSettings.display_name, UserZoneSettings.created_at, UserZoneSettings.updated_at, UserZoneSettings.deleted_at, UserZoneSettings.change_id FROM UserZoneSettings
    |WHERE id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Label shown when the query object is printed or logged, giving the .sq source and the query
     * name.
     */
    override fun toString(): String = "UserZoneSettings.sq:selectUserZoneSettingsById"
  }

  /**
   * Holds both lookup keys so each execution binds them in WHERE order, with user_id at index 0
   * and zone_id at index 1.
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
     * Same column list and deleted_at filter as the by-id query, but with two placeholders.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-2089999759, """
    |SELECT UserZoneSettings.id, UserZoneSettings.user_id, UserZoneSettings.zone_id, UserZoneSettings.user_color, UserZoneSettings.geofencing_enabled, UserZoneSettings.location_enabled, UserZoneSettings.background_location_enabled, UserZoneSettings.share_full_location, UserZoneSettings.share_checkins, UserZoneSettings.enable_auto_checkins, UserZoneSettings.enable_prompted_checkins, UserZoneSettings.notifications_enabled, UserZoneSettings.candy_notifications_enabled, UserZoneSettings.note_notifications_enabled, UserZoneSettings.color_hint_dismissed, UserZoneSettings.location_hint_dismissed, UserZoneSettings.invite_hint_dismissed, UserZoneSettings.notifications_hint_dismissed, UserZoneSettings.display_name, UserZoneSettings.created_at, UserZoneSettings.updated_at, UserZoneSettings.deleted_at, UserZoneSettings.change_id FROM UserZoneSettings
    |WHERE user_id = ? AND zone_id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "UserZoneSettings.sq:selectUserZoneSettingsByUserAndZone"
  }

  /**
   * Query for all live rows of a zone; unlike the two single-row queries, its SQL has no LIMIT.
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
     * One placeholder for zone_id. There is no ORDER BY, so rows come back in whatever order
     * SQLite produces.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1186462802, """
    |SELECT UserZoneSettings.id, UserZoneSettings.user_id, UserZoneSettings.zone_id, UserZoneSettings.user_color, UserZoneSettings.geofencing_enabled, UserZoneSettings.location_enabled, UserZoneSettings.background_location_enabled, UserZoneSettings.share_full_location, UserZoneSettings.share_checkins, UserZoneSettings.enable_auto_checkins, UserZoneSettings.enable_prompted_checkins, UserZoneSettings.notifications_enabled, UserZoneSettings.candy_notifications_enabled, UserZoneSettings.note_notifications_enabled, UserZoneSettings.color_hint_dismissed, UserZoneSettings.location_hint_dismissed, UserZoneSettings.invite_hint_dismissed, UserZoneSettings.notifications_hint_dismissed, UserZoneSettings.display_name, UserZoneSettings.created_at, UserZoneSettings.updated_at, UserZoneSettings.deleted_at, UserZoneSettings.change_id FROM UserZoneSettings
    |WHERE zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "UserZoneSettings.sq:selectUserZoneSettingsByZoneId"
  }

  /**
   * Backs the exists check. Its listener hooks match the others, so soft deletes and restores also
   * re-run it, even though its answer only changes when a row is inserted or hard-deleted.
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
     * Binds only the id; the inner SELECT 1 tests for a matching row without reading any of its
     * columns.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(808636260, """SELECT EXISTS(SELECT 1 FROM UserZoneSettings WHERE id = ?)""", mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "UserZoneSettings.sq:userZoneSettingsExistsIncludingDeleted"
  }
}

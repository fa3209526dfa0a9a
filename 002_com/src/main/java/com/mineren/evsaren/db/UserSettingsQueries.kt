/*
 * Stores per-user settings rows in a UserSettings table through a SqlDriver, exposing typed reads
 * and suspending writes. Reads are Query objects that run their SQL only when executed and
 * register listeners with the driver under the "UserSettings" key. Each write awaits the driver's
 * result, then notifies that same key, so listening queries re-run after any insert, update or
 * delete. Soft deletion uses deleted_at: the by-user lookup skips rows where it is set, while the
 * existence check and both deletes ignore it.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class UserSettingsQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeated calls leave an existing table and its rows alone; no listeners
   * are notified here.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS UserSettings (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  candy_wake_hour INTEGER NOT NULL,
      |  interactive_wake_hour INTEGER NOT NULL,
      |  timezone TEXT NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Columns are read by position 0 to 8 in the SELECT's order, and each is forced non-null except
   * deleted_at (index 7), matching the NOT NULL schema.
   */
  public fun <T : Any> selectUserSettingsByUserId(user_id: String, mapper: (
    id: String,
    user_id: String,
    candy_wake_hour: Long,
    interactive_wake_hour: Long,
    timezone: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserSettingsByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!
    )
  }

  /**
   * UserSettings' constructor parameters must follow the same nine-argument order as the mapper
   * above.
   */
  public fun selectUserSettingsByUserId(user_id: String): Query<UserSettings> = selectUserSettingsByUserId(user_id,
      ::UserSettings)

  /**
   * Yields true when a row with this id exists even if soft-deleted; EXISTS always returns exactly
   * one row, so reading column 0 with !! holds.
   */
  public fun userSettingsExistsIncludingDeleted(id: String): Query<Boolean> = UserSettingsExistsIncludingDeletedQuery(id)
      { cursor ->
    cursor.getBoolean(0)!!
  }

  public suspend fun insertUserSettings(
    id: String,
    user_id: String,
    candy_wake_hour: Long,
    interactive_wake_hour: Long,
    timezone: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // Returns the driver's affected-row count; a duplicate id breaks the primary key and makes the
    // statement fail instead of returning.
    val result = driver.execute(766133525,
        """
        |INSERT INTO UserSettings (id, user_id, candy_wake_hour, interactive_wake_hour, timezone, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind indices start at 0 and follow the INSERT column order, so reordering these calls
          // would put values in the wrong columns.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, user_id)
          bindLong(parameterIndex++, candy_wake_hour)
          bindLong(parameterIndex++, interactive_wake_hour)
          bindString(parameterIndex++, timezone)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          // A null deleted_at is bound as SQL NULL, leaving the row live.
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
        }.await()
    // Runs only after the awaited write, so re-run queries see the new row.
    notifyQueries(766133525) { emit ->
      emit("UserSettings")
    }
    return result
  }

  public suspend fun updateUserSettings(
    candy_wake_hour: Long,
    interactive_wake_hour: Long,
    timezone: String,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    // user_id and created_at are never changed; a non-null deleted_at soft-deletes the row, and an
    // unknown id updates nothing and yields 0.
    val result = driver.execute(820585253,
        """
        |UPDATE UserSettings
        |SET candy_wake_hour = ?,
        |    interactive_wake_hour = ?,
        |    timezone = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          // Bind order follows the SET list with id last for the WHERE clause.
          var parameterIndex = 0
          bindLong(parameterIndex++, candy_wake_hour)
          bindLong(parameterIndex++, interactive_wake_hour)
          bindString(parameterIndex++, timezone)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(820585253) { emit ->
      emit("UserSettings")
    }
    return result
  }

  public suspend fun deleteUserSettings(id: String): Long {
    // Removes the row outright, whether or not it was soft-deleted.
    val result = driver.execute(535375111,
        """
        |DELETE FROM UserSettings
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(535375111) { emit ->
      emit("UserSettings")
    }
    return result
  }

  public suspend fun deleteAllUserSettings(): Long {
    // Listeners are notified even when the table was already empty.
    val result = driver.execute(999205558, """DELETE FROM UserSettings""", 0).await()
    notifyQueries(999205558) { emit ->
      emit("UserSettings")
    }
    return result
  }

  /**
   * Holds user_id so every execution, including re-runs after a notification, binds the same
   * value.
   */
  private inner class SelectUserSettingsByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserSettings", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserSettings", listener = listener)
    }

    /**
     * user_id is not unique in the schema, so if several live rows share it, LIMIT 1 without ORDER
     * BY returns just one of them, unspecified which.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2037661579,
        """
        |SELECT UserSettings.id, UserSettings.user_id, UserSettings.candy_wake_hour, UserSettings.interactive_wake_hour, UserSettings.timezone, UserSettings.created_at, UserSettings.updated_at, UserSettings.deleted_at, UserSettings.change_id FROM UserSettings
        |WHERE user_id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
    }

    override fun toString(): String = "UserSettings.sq:selectUserSettingsByUserId"
  }

  private inner class UserSettingsExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("UserSettings", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("UserSettings", listener = listener)
    }

    /**
     * Unlike the lookup above, no deleted_at filter is applied.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(245195468, """SELECT EXISTS(SELECT 1 FROM UserSettings WHERE id = ?)""",
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "UserSettings.sq:userSettingsExistsIncludingDeleted"
  }
}

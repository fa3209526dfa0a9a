/*
 * Keeps, for each user, table and zone, the last change id that has been synced, in a SQLite table
 * keyed by those three columns and reached through a SQLDelight driver. createTable has to run
 * before any other call, because every statement expects the ZoneChangeSync table to exist. Each
 * suspending write awaits the driver and then notifies listeners under the "ZoneChangeSync" key.
 * Both query classes register under that same key, so any write makes live getZoneChangeSync and
 * observeZoneChangeSyncs queries re-run. Reads return Query objects whose SQL runs only when the
 * caller executes them.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ZoneChangeSyncQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * The IF NOT EXISTS clause makes repeated calls harmless, so this can run on every start without
   * dropping data.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS ZoneChangeSync (
      |  user_id TEXT NOT NULL,
      |  table_name TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  last_synced_change_id INTEGER NOT NULL,
      |  PRIMARY KEY (user_id, table_name, zone_id)
      |)
      """.trimMargin(), 0)

  /**
   * The three-column primary key means at most one row can match. When no sync is recorded the
   * query yields no rows, so callers must handle an empty result.
   */
  public fun getZoneChangeSync(
    user_id: String,
    table_name: String,
    zone_id: String,
  ): Query<Long> = GetZoneChangeSyncQuery(user_id, table_name, zone_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Yields one row per recorded zone for the user and table. With no ORDER BY the row order is not
   * fixed.
   */
  public fun <T : Any> observeZoneChangeSyncs(
    user_id: String,
    table_name: String,
    mapper: (zone_id: String, last_synced_change_id: Long) -> T,
  ): Query<T> = ObserveZoneChangeSyncsQuery(user_id, table_name) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * This overload maps each row into an ObserveZoneChangeSyncs value holding the zone id and its
   * change id.
   */
  public fun observeZoneChangeSyncs(
    user_id: String,
    table_name: String,
  ): Query<ObserveZoneChangeSyncs> = observeZoneChangeSyncs(user_id,
      table_name) { zone_id, last_synced_change_id ->
    ObserveZoneChangeSyncs(
      zone_id,
      last_synced_change_id
    )
  }

  /**
   * On a primary-key conflict the old row is replaced, and the ids are not compared. Writing 40
   * and then 25 for the same zone leaves 25.
   */
  public suspend fun upsertZoneChangeSync(
    user_id: String,
    table_name: String,
    zone_id: String,
    last_synced_change_id: Long,
  ): Long {
    val result = driver.execute(128734237, """
        |INSERT OR REPLACE INTO ZoneChangeSync (user_id, table_name, zone_id, last_synced_change_id)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          // The bind order must match the placeholder order in the SQL text.
          var parameterIndex = 0
          bindString(parameterIndex++, user_id)
          bindString(parameterIndex++, table_name)
          bindString(parameterIndex++, zone_id)
          bindLong(parameterIndex++, last_synced_change_id)
        }.await()
    // Notifying after the write has been awaited means listeners re-query data that already
    // includes the change.
    notifyQueries(128_734_237) { emit ->
      emit("ZoneChangeSync")
    }
    return result
  }

  public suspend fun deleteZoneChangeSync(
    user_id: String,
    table_name: String,
    zone_id: String,
  ): Long {
    val result = driver.execute(-286902375, """
        |DELETE FROM ZoneChangeSync
        |WHERE user_id = ? AND table_name = ? AND zone_id = ?
        """.trimMargin(), 3) {
          var parameterIndex = 0
          bindString(parameterIndex++, user_id)
          bindString(parameterIndex++, table_name)
          bindString(parameterIndex++, zone_id)
        }.await()
    notifyQueries(-286_902_375) { emit ->
      emit("ZoneChangeSync")
    }
    return result
  }

  /**
   * Clears every zone entry for one user's table. The returned count is the number of rows the
   * driver reports as removed.
   */
  public suspend fun deleteZoneChangeSyncsForTable(user_id: String, table_name: String): Long {
    val result = driver.execute(-192554337, """
        |DELETE FROM ZoneChangeSync
        |WHERE user_id = ? AND table_name = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, user_id)
          bindString(parameterIndex++, table_name)
        }.await()
    notifyQueries(-192_554_337) { emit ->
      emit("ZoneChangeSync")
    }
    return result
  }

  /**
   * Clears every table and zone entry for one user only.
   */
  public suspend fun deleteAllZoneChangeSyncs(user_id: String): Long {
    val result = driver.execute(-1394540643, """
        |DELETE FROM ZoneChangeSync
        |WHERE user_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, user_id)
        }.await()
    notifyQueries(-1_394_540_643) { emit ->
      emit("ZoneChangeSync")
    }
    return result
  }

  /**
   * Has no WHERE clause, so it empties the table for all users.
   */
  public suspend fun deleteAllZoneChangeSyncsGlobally(): Long {
    val result = driver.execute(-923063507, """DELETE FROM ZoneChangeSync""", 0).await()
    notifyQueries(-923_063_507) { emit ->
      emit("ZoneChangeSync")
    }
    return result
  }

  private inner class GetZoneChangeSyncQuery<out T : Any>(
    public val user_id: String,
    public val table_name: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener key is the table name, so a write for any user or zone triggers this query.
     */
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("ZoneChangeSync", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("ZoneChangeSync", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(2075168182, """
    |SELECT last_synced_change_id FROM ZoneChangeSync
    |WHERE user_id = ? AND table_name = ? AND zone_id = ?
    |LIMIT 1
    """.trimMargin(), mapper, 3) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
      bindString(parameterIndex++, table_name)
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "ZoneChangeSync.sq:getZoneChangeSync"
  }

  private inner class ObserveZoneChangeSyncsQuery<out T : Any>(
    public val user_id: String,
    public val table_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("ZoneChangeSync", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("ZoneChangeSync", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(858111863, """
    |SELECT zone_id, last_synced_change_id FROM ZoneChangeSync
    |WHERE user_id = ? AND table_name = ?
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
      bindString(parameterIndex++, table_name)
    }

    override fun toString(): String = "ZoneChangeSync.sq:observeZoneChangeSyncs"
  }
}

/*
 * Stores which zone key requests each user has ignored, as rows in a SQLite table accessed through
 * SQLDelight and keyed by request and user. Each write runs on the suspending driver, awaits its
 * row count, and then notifies the ZoneKeyRequestIgnore table, so live
 * selectIgnoreRequestIdsByZoneAndUser queries re-run. createTable is the only statement here that
 * creates the table, so it must run before the others.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ZoneKeyRequestIgnoreQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeated calls harmless, and the composite primary key allows at most one
   * row per request and user pair.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS ZoneKeyRequestIgnore (
      |  request_id TEXT NOT NULL,
      |  user_id TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  ignored_at INTEGER NOT NULL,
      |  change_id INTEGER NOT NULL,
      |  PRIMARY KEY (request_id, user_id)
      |)
      """.trimMargin(), 0)

  public fun selectIgnoreRequestIdsByZoneAndUser(zone_id: String, user_id: String): Query<String>
      = SelectIgnoreRequestIdsByZoneAndUserQuery(zone_id, user_id) { cursor ->
    cursor.getString(0)!!
  }

  public suspend fun upsertZoneKeyRequestIgnore(
    request_id: String,
    user_id: String,
    zone_id: String,
    ignored_at: Long,
    change_id: Long,
  ): Long {
    // INSERT OR REPLACE overwrites an existing row with the same request_id and user_id, so
    // ignoring a request again updates its zone, time and change_id instead of failing.
    val result = driver.execute(-1115692213, """
        |INSERT OR REPLACE INTO ZoneKeyRequestIgnore (request_id, user_id, zone_id, ignored_at, change_id)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          var parameterIndex = 0
          bindString(parameterIndex++, request_id)
          bindString(parameterIndex++, user_id)
          bindString(parameterIndex++, zone_id)
          bindLong(parameterIndex++, ignored_at)
          bindLong(parameterIndex++, change_id)
        }.await()
    // Listeners are notified only after await, so a re-run query sees the completed write.
    notifyQueries(-1115692213) { emit ->
      emit("ZoneKeyRequestIgnore")
    }
    return result
  }

  public suspend fun deleteZoneKeyRequestIgnore(request_id: String, user_id: String): Long {
    val result = driver.execute(1544042951, """
        |DELETE FROM ZoneKeyRequestIgnore
        |WHERE request_id = ? AND user_id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, request_id)
          bindString(parameterIndex++, user_id)
        }.await()
    notifyQueries(1544042951) { emit ->
      emit("ZoneKeyRequestIgnore")
    }
    return result
  }

  public suspend fun deleteAllZoneKeyRequestIgnores(): Long {
    val result = driver.execute(2_041_663_982, """DELETE FROM ZoneKeyRequestIgnore""", 0).await()
    notifyQueries(2_041_663_982) { emit ->
      emit("ZoneKeyRequestIgnore")
    }
    return result
  }

  public suspend fun deleteZoneKeyRequestIgnoresByRequestIds(request_id: Collection<String>): Long {
    // Builds one placeholder per id, so three ids give three question marks in the IN list.
    val request_idIndexes = createArguments(count = request_id.size)
    // The SQL text changes with the collection size, so no fixed identifier is passed.
    val result = driver.execute(null, "DELETE FROM ZoneKeyRequestIgnore WHERE request_id IN $request_idIndexes", request_id.size) {
          // Ids are bound from index 0 in iteration order, which matches the placeholder order.
          request_id.forEachIndexed { index, request_id_ ->
              bindString(index, request_id_)
          }
    }.await()
    notifyQueries(1611462412) { emit ->
      emit("ZoneKeyRequestIgnore")
    }
    return result
  }

  private inner class SelectIgnoreRequestIdsByZoneAndUserQuery<out T : Any>(
    public val zone_id: String,
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are registered under the same table name that the writes emit, which links the
     * two.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ZoneKeyRequestIgnore", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ZoneKeyRequestIgnore", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1767809958, """
    |SELECT request_id FROM ZoneKeyRequestIgnore
    |WHERE zone_id = ? AND user_id = ?
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
      bindString(parameterIndex++, user_id)
    }

    override fun toString(): String = "ZoneKeyRequestIgnore.sq:selectIgnoreRequestIdsByZoneAndUser"
  }
}

/*
 * Stores and reads zone key request rows in a SQLite table through a SqlDelight driver. Each read
 * comes back as a Query that runs again when listeners on its tables are notified. Every write
 * waits on the driver result, then notifies the table names it touches, so live reads of
 * ZoneKeyRequest, and for hard deletes also ZoneKeyRequestIgnore, refresh. Rows are soft-deleted
 * by setting deleted_at, and every select hides such rows, while the two existence checks differ
 * only in whether they count them. The table must exist before other calls run; createTable makes
 * it and can be repeated.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * SuspendingTransacterImpl supplies transactions and the notifyQueries and createArguments helpers
 * used below.
 */
public class ZoneKeyRequestQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes a null identifier and zero parameters, so the statement is not cached; because of IF
   * NOT EXISTS, a second call leaves an existing table and its rows untouched.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS ZoneKeyRequest (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  user_id TEXT NOT NULL,
      |  device_key_id TEXT NOT NULL,
      |  requested_at INTEGER NOT NULL,
      |  expires_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  display_name TEXT,
      |  is_placeholder INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Cursor columns 0 to 9 follow the SELECT column order, so the mapper arguments must stay in
   * that order. Only deleted_at (6) and display_name (8) are read without a non-null assertion,
   * since only those columns allow NULL. Rows with a deleted_at are skipped and the oldest
   * requested_at comes first, so placeholder rows, stored with requested_at 0, lead the list.
   */
  public fun <T : Any> selectAllZoneKeyRequests(mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    device_key_id: String,
    requested_at: Long,
    expires_at: Long,
    deleted_at: Long?,
    change_id: Long,
    display_name: String?,
    is_placeholder: Long,
  ) -> T): Query<T> = Query(879_021_006, arrayOf("ZoneKeyRequest"), driver, "ZoneKeyRequest.sq",
      "selectAllZoneKeyRequests", """
  |SELECT ZoneKeyRequest.id, ZoneKeyRequest.zone_id, ZoneKeyRequest.user_id, ZoneKeyRequest.device_key_id, ZoneKeyRequest.requested_at, ZoneKeyRequest.expires_at, ZoneKeyRequest.deleted_at, ZoneKeyRequest.change_id, ZoneKeyRequest.display_name, ZoneKeyRequest.is_placeholder FROM ZoneKeyRequest
  |WHERE deleted_at IS NULL
  |ORDER BY requested_at ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!
    )
  }

  /**
   * Convenience overload that builds a ZoneKeyRequest from each row, passing the values in column
   * order.
   */
  public fun selectAllZoneKeyRequests(): Query<ZoneKeyRequest> = selectAllZoneKeyRequests { id,
      zone_id, user_id, device_key_id, requested_at, expires_at, deleted_at, change_id,
      display_name, is_placeholder ->
    ZoneKeyRequest(
      id,
      zone_id,
      user_id,
      device_key_id,
      requested_at,
      expires_at,
      deleted_at,
      change_id,
      display_name,
      is_placeholder
    )
  }

  /**
   * Same columns, filter and ordering as selectAllZoneKeyRequests, narrowed to one zone;
   * SelectZoneKeyRequestsByZoneIdQuery holds the zone value and binds it each time the query runs.
   */
  public fun <T : Any> selectZoneKeyRequestsByZoneId(zone_id: String,
      mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    device_key_id: String,
    requested_at: Long,
    expires_at: Long,
    deleted_at: Long?,
    change_id: Long,
    display_name: String?,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectZoneKeyRequestsByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!
    )
  }

  /**
   * The lambda names its second argument zone_id_ so it does not shadow the zone_id parameter of
   * this function.
   */
  public fun selectZoneKeyRequestsByZoneId(zone_id: String): Query<ZoneKeyRequest> =
      selectZoneKeyRequestsByZoneId(zone_id) { id, zone_id_, user_id, device_key_id, requested_at,
      expires_at, deleted_at, change_id, display_name, is_placeholder ->
    ZoneKeyRequest(
      id,
      zone_id_,
      user_id,
      device_key_id,
      requested_at,
      expires_at,
      deleted_at,
      change_id,
      display_name,
      is_placeholder
    )
  }

  /**
   * SELECT EXISTS always returns exactly one row holding 0 or 1, so the non-null assertion on
   * column 0 holds; a soft-deleted row counts as absent.
   */
  public fun zoneKeyRequestExists(id: String): Query<Boolean> = ZoneKeyRequestExistsQuery(id) {
      cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Unlike zoneKeyRequestExists, this also counts soft-deleted rows: for a row whose deleted_at is
   * 5, zoneKeyRequestExists gives false and this gives true.
   */
  public fun zoneKeyRequestExistsIncludingDeleted(id: String): Query<Boolean> =
      ZoneKeyRequestExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * user_id here is the viewer whose ignore entries are checked, not a filter on the request's own
   * user_id. Requests made by any user in the zone are returned unless this viewer ignored them.
   */
  public fun <T : Any> selectVisibleZoneKeyRequestsByZoneIdForUser(
    zone_id: String,
    user_id: String,
    mapper: (
      id: String,
      zone_id: String,
      user_id: String,
      device_key_id: String,
      requested_at: Long,
      expires_at: Long,
      deleted_at: Long?,
      change_id: Long,
      display_name: String?,
      is_placeholder: Long,
    ) -> T,
  ): Query<T> = SelectVisibleZoneKeyRequestsByZoneIdForUserQuery(zone_id, user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getLong(9)!!
    )
  }

  /**
   * The lambda adds a trailing underscore to zone_id and user_id so the row values do not shadow
   * this function's parameters.
   */
  public fun selectVisibleZoneKeyRequestsByZoneIdForUser(zone_id: String, user_id: String):
      Query<ZoneKeyRequest> = selectVisibleZoneKeyRequestsByZoneIdForUser(zone_id, user_id) { id,
      zone_id_, user_id_, device_key_id, requested_at, expires_at, deleted_at, change_id,
      display_name, is_placeholder ->
    ZoneKeyRequest(
      id,
      zone_id_,
      user_id_,
      device_key_id,
      requested_at,
      expires_at,
      deleted_at,
      change_id,
      display_name,
      is_placeholder
    )
  }

  /**
   * A plain INSERT, so an id already in the table breaks the primary key and the statement fails
   * rather than replacing the row. Bind indexes are zero-based and follow the column list.
   * Listeners on ZoneKeyRequest are notified only after the awaited execute returns.
   */
  public suspend fun insertZoneKeyRequest(
    id: String,
    zone_id: String,
    user_id: String,
    device_key_id: String,
    requested_at: Long,
    expires_at: Long,
    deleted_at: Long?,
    change_id: Long,
    display_name: String?,
    is_placeholder: Long,
  ) = driver.execute(-1_840_654_671, """
      |INSERT INTO ZoneKeyRequest (id, zone_id, user_id, device_key_id, requested_at, expires_at, deleted_at, change_id, display_name, is_placeholder)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 10) {
          bindString(0, id)
          bindString(1, zone_id)
          bindString(2, user_id)
          bindString(3, device_key_id)
          bindLong(4, requested_at)
          bindLong(5, expires_at)
          bindLong(6, deleted_at)
          bindLong(7, change_id)
          bindString(8, display_name)
          bindLong(9, is_placeholder)
        }.await().also { notifyQueries(-1_840_654_671) { emit -> emit("ZoneKeyRequest") } }

  /**
   * INSERT OR IGNORE makes this do nothing when the id already exists, so a placeholder never
   * overwrites an existing request. The new row gets 0 for requested_at, expires_at and change_id,
   * no deleted_at or display_name, and is_placeholder 1, which keeps it out of the per-user
   * visible select.
   */
  public suspend fun insertZoneKeyRequestPlaceholder(
    id: String,
    zoneId: String,
    userId: String,
    deviceKeyId: String,
  ) = driver.execute(-1_355_158_014, """
      |INSERT OR IGNORE INTO ZoneKeyRequest (id, zone_id, user_id, device_key_id, requested_at, expires_at, deleted_at, change_id, display_name, is_placeholder)
      |VALUES (?, ?, ?, ?, 0, 0, NULL, 0, NULL, 1)
      """.trimMargin(), 4) {
          bindString(0, id)
          bindString(1, zoneId)
          bindString(2, userId)
          bindString(3, deviceKeyId)
        }.await().also { notifyQueries(-1_355_158_014) { emit -> emit("ZoneKeyRequest") } }

  /**
   * Overwrites every column of the row matching id, which is bound last at index 9 to match the
   * WHERE placeholder. If no row has that id, zero rows change without an error, and listeners are
   * still notified.
   */
  public suspend fun updateZoneKeyRequest(
    zone_id: String,
    user_id: String,
    device_key_id: String,
    requested_at: Long,
    expires_at: Long,
    deleted_at: Long?,
    change_id: Long,
    display_name: String?,
    is_placeholder: Long,
    id: String,
  ) = driver.execute(-1_052_151_615, """
      |UPDATE ZoneKeyRequest
      |SET zone_id = ?,
      |    user_id = ?,
      |    device_key_id = ?,
      |    requested_at = ?,
      |    expires_at = ?,
      |    deleted_at = ?,
      |    change_id = ?,
      |    display_name = ?,
      |    is_placeholder = ?
      |WHERE id = ?
      """.trimMargin(), 10) {
          bindString(0, zone_id)
          bindString(1, user_id)
          bindString(2, device_key_id)
          bindLong(3, requested_at)
          bindLong(4, expires_at)
          bindLong(5, deleted_at)
          bindLong(6, change_id)
          bindString(7, display_name)
          bindLong(8, is_placeholder)
          bindString(9, id)
        }.await().also { notifyQueries(-1_052_151_615) { emit -> emit("ZoneKeyRequest") } }

  /**
   * Passing null for deleted_at clears the mark and makes the row visible to the selects again;
   * any non-null value hides it, though zoneKeyRequestExistsIncludingDeleted still finds it.
   */
  public suspend fun softDeleteZoneKeyRequest(deleted_at: Long?, id: String) = driver.execute(
      -2_014_000_275, """
  |UPDATE ZoneKeyRequest
  |SET deleted_at = ?
  |WHERE id = ?
  """.trimMargin(), 2) {
        bindLong(0, deleted_at)
        bindString(1, id)
      }.await().also { notifyQueries(-2_014_000_275) { emit -> emit("ZoneKeyRequest") } }

  /**
   * Removes the row outright, unlike softDeleteZoneKeyRequest.
   */
  public suspend fun deleteZoneKeyRequest(id: String) = driver.execute(-261_191_133, """
  |DELETE FROM ZoneKeyRequest
  |WHERE id = ?
  """.trimMargin(), 1) {
        bindString(0, id)
      }.await().also {
        // Also emits ZoneKeyRequestIgnore so that queries registered on that table, such as the
        // per-user visible select, run again.
        notifyQueries(-261_191_133) { emit ->
          emit("ZoneKeyRequest")
          emit("ZoneKeyRequestIgnore")
        }
      }

  /**
   * Empties the table with no filter and notifies the same two tables as deleteZoneKeyRequest.
   */
  public suspend fun deleteAllZoneKeyRequests() = driver.execute(-988_746_051, """DELETE FROM ZoneKeyRequest""", 0).await().also {
      notifyQueries(-988_746_051) { emit ->
    emit("ZoneKeyRequest")
    emit("ZoneKeyRequestIgnore")
  } }

  /**
   * Returns the Long the driver reports for the delete after awaiting it.
   */
  public suspend fun deleteZoneKeyRequestsByDeviceKeyIds(device_key_id: Collection<String>): Long {
    // createArguments builds one placeholder per id; for example, three ids give "(?, ?, ?)",
    // which is spliced into the IN clause below.
    val deviceKeyIdIndexes = createArguments(count = device_key_id.size)
    // The identifier is null because the SQL text changes with the collection size, so no single
    // prepared statement could be reused across calls.
    return driver.execute(null, """DELETE FROM ZoneKeyRequest WHERE device_key_id IN $deviceKeyIdIndexes""",
        device_key_id.size) {
          // Binds each id at its position in the collection's iteration order, matching the
          // placeholders one to one.
          device_key_id.forEachIndexed { index, device_key_id_ ->
              bindString(index + 0, device_key_id_)
          }
        }.await().also {
        // Emits both tables, as the other hard deletes do.
        notifyQueries(-150_140_266) { emit ->
      emit("ZoneKeyRequest")
      emit("ZoneKeyRequestIgnore")
    } }
  }

  /**
   * Keeps the zone id so that every run, including runs triggered by listeners, binds the same
   * value.
   */
  private inner class SelectZoneKeyRequestsByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers only on ZoneKeyRequest, so a change announced for ZoneKeyRequestIgnore alone does
     * not run this query again.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ZoneKeyRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ZoneKeyRequest", listener = listener)
    }

    /**
     * Each call binds zone_id again and runs the statement through the driver.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(342_434_173, """
    |SELECT ZoneKeyRequest.id, ZoneKeyRequest.zone_id, ZoneKeyRequest.user_id, ZoneKeyRequest.device_key_id, ZoneKeyRequest.requested_at, ZoneKeyRequest.expires_at, ZoneKeyRequest.deleted_at, ZoneKeyRequest.change_id, ZoneKeyRequest.display_name, ZoneKeyRequest.is_placeholder FROM ZoneKeyRequest
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY requested_at ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    /**
     * Label in file:query form.
     */
    override fun toString(): String = "ZoneKeyRequest.sq:selectZoneKeyRequestsByZoneId"
  }

  /**
   * Query object behind zoneKeyRequestExists; it watches ZoneKeyRequest only.
   */
  private inner class ZoneKeyRequestExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ZoneKeyRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ZoneKeyRequest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-916_524_268,
        """SELECT EXISTS(SELECT 1 FROM ZoneKeyRequest WHERE id = ? AND deleted_at IS NULL)""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ZoneKeyRequest.sq:zoneKeyRequestExists"
  }

  /**
   * Same as ZoneKeyRequestExistsQuery, except the SQL has no deleted_at condition.
   */
  private inner class ZoneKeyRequestExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ZoneKeyRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ZoneKeyRequest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-543_996_888,
        """SELECT EXISTS(SELECT 1 FROM ZoneKeyRequest WHERE id = ?)""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ZoneKeyRequest.sq:zoneKeyRequestExistsIncludingDeleted"
  }

  /**
   * Holds both arguments: zone_id is bound to the outer row filter, and user_id is used only
   * inside the NOT EXISTS subquery.
   */
  private inner class SelectVisibleZoneKeyRequestsByZoneIdForUserQuery<out T : Any>(
    public val zone_id: String,
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both tables, because adding or removing an ignore entry changes which requests
     * this viewer sees even when ZoneKeyRequest is untouched.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ZoneKeyRequest", "ZoneKeyRequestIgnore", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ZoneKeyRequest", "ZoneKeyRequestIgnore", listener = listener)
    }

    /**
     * A row is kept when it is in the zone, not soft-deleted, not a placeholder and has no ignore
     * entry for this viewer. For example, with request r1 in zone z and an ignore row (request_id
     * r1, user_id u2), u2 does not get r1 while u3 still does.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_115_606_375, """
    |SELECT zkr.id, zkr.zone_id, zkr.user_id, zkr.device_key_id, zkr.requested_at, zkr.expires_at, zkr.deleted_at, zkr.change_id, zkr.display_name, zkr.is_placeholder FROM ZoneKeyRequest zkr
    |WHERE zkr.zone_id = ?
    |  AND zkr.deleted_at IS NULL
    |  AND zkr.is_placeholder = 0
    |  AND NOT EXISTS (
    |    SELECT 1 FROM ZoneKeyRequestIgnore i
    |    WHERE i.request_id = zkr.id AND i.user_id = ?
    |  )
    |ORDER BY zkr.requested_at ASC
    """.trimMargin(), mapper, 2) {
      // Binding order follows where the placeholders appear in the text: the zone filter comes
      // before the subquery's user.
      bindString(0, zone_id)
      bindString(1, user_id)
    }

    override fun toString(): String =
        "ZoneKeyRequest.sq:selectVisibleZoneKeyRequestsByZoneIdForUser"
  }
}

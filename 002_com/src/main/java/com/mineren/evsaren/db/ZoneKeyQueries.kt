/*
 * Stores rows that pair a zone_id and a device_key_id with a wrapped_key blob in one SQLite table,
 * ZoneKey, through a SqlDriver. Reads return Query objects whose inner classes bind arguments, run
 * a fixed SELECT and listen on the "ZoneKey" table, so observers re-run when data changes. Writes
 * are suspend functions that run a statement, await its row count, then call notifyQueries with
 * "ZoneKey" to wake those listeners. Most reads skip rows whose deleted_at is set, so a soft
 * delete hides a row without removing it. The table must exist before other calls; createTable
 * makes it if absent.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support from SuspendingTransacterImpl; the driver passed in runs every
 * statement and holds every listener below.
 */
public class ZoneKeyQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes a null identifier, so the driver keeps no cached prepared statement, and zero
   * parameters. IF NOT EXISTS lets this run on every start without failing once the table is
   * there. The returned QueryResult is not awaited here, so a caller on an asynchronous driver has
   * to await it.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS ZoneKey (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  device_key_id TEXT NOT NULL,
      |  key_version INTEGER NOT NULL,
      |  wrapped_key BLOB NOT NULL,
      |  wrapped_by_device_id TEXT NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * SELECT EXISTS always yields exactly one row holding 0 or 1, mapped here to a Boolean; a row
   * marked by softDeleteZoneKey counts as absent.
   */
  public fun zoneKeyExists(id: String): Query<Boolean> = ZoneKeyExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Counts soft-deleted rows as present. Because insertZoneKey ignores a row whose id already
   * exists, this is the check that tells whether an insert with that id would be dropped even when
   * the stored row is hidden.
   */
  public fun zoneKeyExistsIncludingDeleted(id: String): Query<Boolean> =
      ZoneKeyExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Built with the general Query factory instead of an inner class: the array names the table to
   * listen on, and the two strings only label the query. Only ids of rows with a null deleted_at
   * are listed, in no set order.
   */
  public fun getAllZoneKeyIds(): Query<String> = Query(-2127262465, arrayOf("ZoneKey"), driver,
      "ZoneKey.sq", "getAllZoneKeyIds", "SELECT id FROM ZoneKey WHERE deleted_at IS NULL") { cursor
        ->
    cursor.getString(0)!!
  }

  /**
   * The mapper receives the ten columns in SELECT order; indexes 0 to 9 are unwrapped with !!
   * except deleted_at at index 8, the only nullable column, so changing the column list means
   * changing these indexes too. No matching row gives an empty result and no mapper call.
   */
  public fun <T : Any> observeZoneKey(id: String, mapper: (
    id: String,
    zone_id: String,
    device_key_id: String,
    key_version: Long,
    wrapped_key: ByteArray,
    wrapped_by_device_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = ObserveZoneKeyQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!
    )
  }

  /**
   * ::ZoneKey works as the mapper because its constructor takes the same ten values in the same
   * order.
   */
  public fun observeZoneKey(id: String): Query<ZoneKey> = observeZoneKey(id, ::ZoneKey)

  /**
   * Rows come back newest first by created_at; rows sharing a created_at have no fixed order among
   * themselves.
   */
  public fun <T : Any> observeZoneKeysByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    device_key_id: String,
    key_version: Long,
    wrapped_key: ByteArray,
    wrapped_by_device_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = ObserveZoneKeysByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!
    )
  }

  public fun observeZoneKeysByZoneId(zone_id: String): Query<ZoneKey> =
      observeZoneKeysByZoneId(zone_id, ::ZoneKey)

  /**
   * Matches on both zone_id and device_key_id and keeps at most one row through LIMIT 1; with no
   * ORDER BY, which row is picked when several match is left to SQLite.
   */
  public fun <T : Any> observeZoneKeyForDevice(
    zone_id: String,
    device_key_id: String,
    mapper: (
      id: String,
      zone_id: String,
      device_key_id: String,
      key_version: Long,
      wrapped_key: ByteArray,
      wrapped_by_device_id: String,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = ObserveZoneKeyForDeviceQuery(zone_id, device_key_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!
    )
  }

  public fun observeZoneKeyForDevice(zone_id: String, device_key_id: String): Query<ZoneKey> =
      observeZoneKeyForDevice(zone_id, device_key_id, ::ZoneKey)

  /**
   * Lists one device key's rows across all zones, newest created_at first, skipping soft-deleted
   * rows.
   */
  public fun <T : Any> observeZoneKeysByDeviceId(device_key_id: String, mapper: (
    id: String,
    zone_id: String,
    device_key_id: String,
    key_version: Long,
    wrapped_key: ByteArray,
    wrapped_by_device_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = ObserveZoneKeysByDeviceIdQuery(device_key_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!
    )
  }

  public fun observeZoneKeysByDeviceId(device_key_id: String): Query<ZoneKey> =
      observeZoneKeysByDeviceId(device_key_id, ::ZoneKey)

  /**
   * Same filter as observeZoneKey plus LIMIT 1; since id is the primary key both return at most
   * one row, and both register the same table listener, so either can be observed.
   */
  public fun <T : Any> getZoneKey(id: String, mapper: (
    id: String,
    zone_id: String,
    device_key_id: String,
    key_version: Long,
    wrapped_key: ByteArray,
    wrapped_by_device_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = GetZoneKeyQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!
    )
  }

  public fun getZoneKey(id: String): Query<ZoneKey> = getZoneKey(id, ::ZoneKey)

  /**
   * Runs the same SQL text as observeZoneKeyForDevice under a different identifier and label.
   */
  public fun <T : Any> getZoneKeyForDevice(
    zone_id: String,
    device_key_id: String,
    mapper: (
      id: String,
      zone_id: String,
      device_key_id: String,
      key_version: Long,
      wrapped_key: ByteArray,
      wrapped_by_device_id: String,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = GetZoneKeyForDeviceQuery(zone_id, device_key_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!
    )
  }

  public fun getZoneKeyForDevice(zone_id: String, device_key_id: String): Query<ZoneKey> =
      getZoneKeyForDevice(zone_id, device_key_id, ::ZoneKey)

  /**
   * Returns the driver's count of changed rows: 1 when the row is added, 0 when SQLite ignores it,
   * for example when a row with this id already exists, soft-deleted or not. An existing row is
   * left untouched, so this cannot overwrite; updateZoneKey does that.
   */
  public suspend fun insertZoneKey(
    id: String,
    zone_id: String,
    device_key_id: String,
    key_version: Long,
    wrapped_key: ByteArray,
    wrapped_by_device_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // The first number identifies this statement so the driver can reuse its prepared form; 10 is
    // the count of placeholders the binder fills.
    val result = driver.execute(1257150187, """
        |INSERT OR IGNORE INTO ZoneKey (id, zone_id, device_key_id, key_version, wrapped_key, wrapped_by_device_id, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          // Binder indexes start at 0 and follow the placeholder order of the column list, so each
          // bind must keep its position; swapping two lines writes values into the wrong columns.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, device_key_id)
          bindLong(parameterIndex++, key_version)
          bindBytes(parameterIndex++, wrapped_key)
          bindString(parameterIndex++, wrapped_by_device_id)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          // bindLong takes a nullable value, so a null deleted_at stores SQL NULL and leaves the
          // row visible to the filtered reads.
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
        }.await()
    // Listeners of "ZoneKey" are notified even when the insert was ignored, so observers may
    // re-run with unchanged data. Inside a transaction the library holds this notification until
    // commit.
    notifyQueries(1257150187) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * id is the last parameter because it binds the WHERE placeholder, which follows the nine SET
   * placeholders. Every column is overwritten, created_at included, and deleted_at is not checked,
   * so a soft-deleted row is updated too and passing null makes it visible again. An id with no
   * row returns 0 and inserts nothing.
   */
  public suspend fun updateZoneKey(
    zone_id: String,
    device_key_id: String,
    key_version: Long,
    wrapped_key: ByteArray,
    wrapped_by_device_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    val result = driver.execute(272707291, """
        |UPDATE ZoneKey
        |SET zone_id = ?,
        |    device_key_id = ?,
        |    key_version = ?,
        |    wrapped_key = ?,
        |    wrapped_by_device_id = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 10) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, device_key_id)
          bindLong(parameterIndex++, key_version)
          bindBytes(parameterIndex++, wrapped_key)
          bindString(parameterIndex++, wrapped_by_device_id)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          // Binds last to match WHERE id = ? at the end of the statement; moving it ahead would
          // shift every SET value by one.
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(272707291) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * Sets only deleted_at; updated_at and change_id keep their old values. Passing null clears the
   * mark, so the row shows up again in the filtered reads. Returns 0 when no row has this id.
   */
  public suspend fun softDeleteZoneKey(deleted_at: Long?, id: String): Long {
    val result = driver.execute(1756430127, """
        |UPDATE ZoneKey
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1756430127) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * Removes the row itself, so afterward zoneKeyExistsIncludingDeleted is false and insertZoneKey
   * can add the id again.
   */
  public suspend fun deleteZoneKey(id: String): Long {
    val result = driver.execute(1563885497, """
        |DELETE FROM ZoneKey
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1563885497) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * Removes every row for the zone, soft-deleted ones included, and returns how many went.
   */
  public suspend fun deleteZoneKeysByZoneId(zone_id: String): Long {
    val result = driver.execute(-741609704, """
        |DELETE FROM ZoneKey
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }.await()
    notifyQueries(-741609704) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * Uses the execute overload without a binder because the statement has no placeholders; returns
   * the number of rows removed.
   */
  public suspend fun deleteAllZoneKeys(): Long {
    val result = driver.execute(1579984423, """DELETE FROM ZoneKey""", 0).await()
    notifyQueries(1579984423) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * The SQL text changes with how many ids are passed, so the identifier is null and the statement
   * is prepared afresh each call, while notifyQueries still uses a fixed key.
   */
  public suspend fun deleteZoneKeysByDeviceKeyIds(device_key_id: Collection<String>): Long {
    // createArguments builds a parenthesised placeholder list with one ? per id; for three ids the
    // binder below fills indexes 0, 1 and 2 in the collection's iteration order, and the count
    // passed to execute is that same size.
    val indexes = createArguments(count = device_key_id.size)
    val result = driver.execute(null, """DELETE FROM ZoneKey WHERE device_key_id IN $indexes""",
        device_key_id.size) {
          var parameterIndex = 0
          for (element in device_key_id) {
            bindString(parameterIndex++, element)
          }
        }.await()
    notifyQueries(925103680) { emit ->
      emit("ZoneKey")
    }
    return result
  }

  /**
   * Each inner query class holds its bound arguments and runs its SELECT when executed; adding a
   * listener hooks it to every notifyQueries that emits "ZoneKey", which is how a write reaches
   * observers.
   */
  private inner class ZoneKeyExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table, so any write to ZoneKey, not only one touching this id, notifies
     * this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    /**
     * EXISTS returns a single 0 or 1 whatever the match count; the deleted_at test makes a
     * soft-deleted row read as false.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1258120672,
        """SELECT EXISTS(SELECT 1 FROM ZoneKey WHERE id = ? AND deleted_at IS NULL)""", mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "ZoneKey.sq:zoneKeyExists"
  }

  /**
   * Same shape as ZoneKeyExistsQuery but without the deleted_at test, so any stored row, hidden or
   * not, gives true.
   */
  private inner class ZoneKeyExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1124117708, """SELECT EXISTS(SELECT 1 FROM ZoneKey WHERE id = ?)""",
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "ZoneKey.sq:zoneKeyExistsIncludingDeleted"
  }

  /**
   * Backs observeZoneKey; it has no LIMIT and relies on id being the primary key to return at most
   * one row.
   */
  private inner class ObserveZoneKeyQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    /**
     * trimMargin strips the leading "|" from the continuation line, so the WHERE clause joins the
     * column list as plain SQL text.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2055519142,
        """SELECT ZoneKey.id, ZoneKey.zone_id, ZoneKey.device_key_id, ZoneKey.key_version, ZoneKey.wrapped_key, ZoneKey.wrapped_by_device_id, ZoneKey.created_at, ZoneKey.updated_at, ZoneKey.deleted_at, ZoneKey.change_id FROM ZoneKey
    |WHERE id = ? AND deleted_at IS NULL""".trimMargin(),
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "ZoneKey.sq:observeZoneKey"
  }

  /**
   * Backs observeZoneKeysByZoneId with zone_id as its only bound argument.
   */
  private inner class ObserveZoneKeysByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(717114827,
        """SELECT ZoneKey.id, ZoneKey.zone_id, ZoneKey.device_key_id, ZoneKey.key_version, ZoneKey.wrapped_key, ZoneKey.wrapped_by_device_id, ZoneKey.created_at, ZoneKey.updated_at, ZoneKey.deleted_at, ZoneKey.change_id FROM ZoneKey
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY created_at DESC""".trimMargin(),
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "ZoneKey.sq:observeZoneKeysByZoneId"
  }

  /**
   * Holds two arguments, bound as zone_id then device_key_id to match the two placeholders in its
   * WHERE clause.
   */
  private inner class ObserveZoneKeyForDeviceQuery<out T : Any>(
    public val zone_id: String,
    public val device_key_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-991151239,
        """SELECT ZoneKey.id, ZoneKey.zone_id, ZoneKey.device_key_id, ZoneKey.key_version, ZoneKey.wrapped_key, ZoneKey.wrapped_by_device_id, ZoneKey.created_at, ZoneKey.updated_at, ZoneKey.deleted_at, ZoneKey.change_id FROM ZoneKey
    |WHERE zone_id = ? AND device_key_id = ? AND deleted_at IS NULL
    |LIMIT 1""".trimMargin(),
        mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
      bindString(parameterIndex++, device_key_id)
    }

    override fun toString(): String = "ZoneKey.sq:observeZoneKeyForDevice"
  }

  private inner class ObserveZoneKeysByDeviceIdQuery<out T : Any>(
    public val device_key_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2081104651,
        """SELECT ZoneKey.id, ZoneKey.zone_id, ZoneKey.device_key_id, ZoneKey.key_version, ZoneKey.wrapped_key, ZoneKey.wrapped_by_device_id, ZoneKey.created_at, ZoneKey.updated_at, ZoneKey.deleted_at, ZoneKey.change_id FROM ZoneKey
    |WHERE device_key_id = ? AND deleted_at IS NULL
    |ORDER BY created_at DESC""".trimMargin(),
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, device_key_id)
    }

    override fun toString(): String = "ZoneKey.sq:observeZoneKeysByDeviceId"
  }

  /**
   * Backs getZoneKey; its SQL differs from ObserveZoneKeyQuery only by LIMIT 1, and it registers
   * the same "ZoneKey" listener.
   */
  private inner class GetZoneKeyQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1248815020,
        """SELECT ZoneKey.id, ZoneKey.zone_id, ZoneKey.device_key_id, ZoneKey.key_version, ZoneKey.wrapped_key, ZoneKey.wrapped_by_device_id, ZoneKey.created_at, ZoneKey.updated_at, ZoneKey.deleted_at, ZoneKey.change_id FROM ZoneKey
    |WHERE id = ? AND deleted_at IS NULL
    |LIMIT 1""".trimMargin(),
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "ZoneKey.sq:getZoneKey"
  }

  /**
   * Backs getZoneKeyForDevice with the same SQL and binding order as ObserveZoneKeyForDeviceQuery;
   * only the identifier and label differ, so a change to one filter leaves the other as it was
   * unless both are edited.
   */
  private inner class GetZoneKeyForDeviceQuery<out T : Any>(
    public val zone_id: String,
    public val device_key_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZoneKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZoneKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1308341811,
        """SELECT ZoneKey.id, ZoneKey.zone_id, ZoneKey.device_key_id, ZoneKey.key_version, ZoneKey.wrapped_key, ZoneKey.wrapped_by_device_id, ZoneKey.created_at, ZoneKey.updated_at, ZoneKey.deleted_at, ZoneKey.change_id FROM ZoneKey
    |WHERE zone_id = ? AND device_key_id = ? AND deleted_at IS NULL
    |LIMIT 1""".trimMargin(),
        mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
      bindString(parameterIndex++, device_key_id)
    }

    override fun toString(): String = "ZoneKey.sq:getZoneKeyForDevice"
  }
}

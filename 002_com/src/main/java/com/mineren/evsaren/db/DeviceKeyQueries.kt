/*
 * Stores and reads device key rows in one SQLite table through an SQLDelight driver. Results are
 * either mapped by a caller-supplied lambda or built into DeviceKey values. Each read returns a
 * Query object that holds its bound parameter, runs its SELECT only when executed, and registers
 * listeners on the DeviceKey table so observers re-run after changes. Each write is a suspend
 * function that runs one statement, awaits it, then calls notifyQueries with the table names whose
 * listeners must refresh. Most reads only see rows where deleted_at is NULL and is_placeholder is
 * 0, while the ID and existence queries differ in which of those two filters they apply.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds no state beyond the driver given to SuspendingTransacterImpl. Every method goes through
 * that driver, and notifications from writes made inside a transaction on this transacter are held
 * until that transaction commits.
 */
public class DeviceKeyQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes a null identifier and zero parameters, so the statement is not kept in the driver's
   * statement cache. IF NOT EXISTS lets repeated calls leave an existing table and its rows
   * untouched. The QueryResult is returned without await, so the caller decides how to wait for it
   * on an asynchronous driver. is_placeholder is compared against 0 by the reads and set to 1 by
   * the placeholder insert.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS DeviceKey (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  device_id TEXT NOT NULL,
      |  device_name TEXT,
      |  identity_key BLOB NOT NULL,
      |  transport_key BLOB NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  last_used_at INTEGER,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  is_placeholder INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Reads columns by position 0 to 10, in the order of the SELECT in ObserveDeviceKeyQuery. NOT
   * NULL columns are forced with !!, while device_name, last_used_at and deleted_at pass through
   * as nullable. Reordering the SELECT columns without changing these indexes would feed wrong
   * values to the mapper. Since id is the primary key, at most one row matches, and none does for
   * a soft-deleted or placeholder row.
   */
  public fun <T : Any> observeDeviceKey(id: String, mapper: (
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = ObserveDeviceKeyQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Wraps the generic overload with a mapper that builds a DeviceKey from the eleven columns in
   * table order. The lambda parameter is named id_ because the outer id parameter is already in
   * scope.
   */
  public fun observeDeviceKey(id: String): Query<DeviceKey> = observeDeviceKey(id) { id_,
      user_id, device_id, device_name, identity_key, transport_key, created_at, last_used_at,
      deleted_at, change_id, is_placeholder ->
    DeviceKey(
      id_,
      user_id,
      device_id,
      device_name,
      identity_key,
      transport_key,
      created_at,
      last_used_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Uses the same positional mapping as observeDeviceKey but may yield several rows: every live,
   * non-placeholder key of the user, newest created_at first. For created_at values 100 and 250,
   * the row with 250 comes first; rows with equal created_at have no defined order.
   */
  public fun <T : Any> observeDeviceKeysByUserId(user_id: String, mapper: (
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = ObserveDeviceKeysByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Builds DeviceKey values from the generic overload; user_id_ avoids clashing with the method's
   * own user_id parameter.
   */
  public fun observeDeviceKeysByUserId(user_id: String): Query<DeviceKey> =
      observeDeviceKeysByUserId(user_id) { id, user_id_, device_id, device_name, identity_key,
      transport_key, created_at, last_used_at, deleted_at, change_id, is_placeholder ->
    DeviceKey(
      id,
      user_id_,
      device_id,
      device_name,
      identity_key,
      transport_key,
      created_at,
      last_used_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Matches on device_id, which has no UNIQUE constraint in createTable, so the result can hold
   * more than one row.
   */
  public fun <T : Any> observeDeviceKeyByDeviceId(device_id: String, mapper: (
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = ObserveDeviceKeyByDeviceIdQuery(device_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Same DeviceKey construction as the other convenience overloads, with device_id_ renamed to
   * avoid shadowing the parameter.
   */
  public fun observeDeviceKeyByDeviceId(device_id: String): Query<DeviceKey> =
      observeDeviceKeyByDeviceId(device_id) { id, user_id, device_id_, device_name, identity_key,
      transport_key, created_at, last_used_at, deleted_at, change_id, is_placeholder ->
    DeviceKey(
      id,
      user_id,
      device_id_,
      device_name,
      identity_key,
      transport_key,
      created_at,
      last_used_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Runs the same SQL and filters as observeDeviceKey under its own statement identifier and
   * toString name. Both register listeners on DeviceKey, so either can be observed or read once.
   */
  public fun <T : Any> getDeviceKey(id: String, mapper: (
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = GetDeviceKeyQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Builds DeviceKey values through the generic getDeviceKey overload, with id_ renamed to avoid
   * shadowing.
   */
  public fun getDeviceKey(id: String): Query<DeviceKey> = getDeviceKey(id) { id_, user_id,
      device_id, device_name, identity_key, transport_key, created_at, last_used_at, deleted_at,
      change_id, is_placeholder ->
    DeviceKey(
      id_,
      user_id,
      device_id,
      device_name,
      identity_key,
      transport_key,
      created_at,
      last_used_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Same filter and newest-first order as observeDeviceKeysByUserId, read through
   * GetDeviceKeysByUserIdQuery.
   */
  public fun <T : Any> getDeviceKeysByUserId(user_id: String, mapper: (
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = GetDeviceKeysByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Convenience form returning DeviceKey rows for one user, newest first.
   */
  public fun getDeviceKeysByUserId(user_id: String): Query<DeviceKey> =
      getDeviceKeysByUserId(user_id) { id, user_id_, device_id, device_name, identity_key,
      transport_key, created_at, last_used_at, deleted_at, change_id, is_placeholder ->
    DeviceKey(
      id,
      user_id_,
      device_id,
      device_name,
      identity_key,
      transport_key,
      created_at,
      last_used_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Like observeDeviceKeyByDeviceId, this may return several rows, since device_id is not unique.
   */
  public fun <T : Any> getDeviceKeyByDeviceId(device_id: String, mapper: (
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = GetDeviceKeyByDeviceIdQuery(device_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Convenience form returning DeviceKey rows for one device_id.
   */
  public fun getDeviceKeyByDeviceId(device_id: String): Query<DeviceKey> =
      getDeviceKeyByDeviceId(device_id) { id, user_id, device_id_, device_name, identity_key,
      transport_key, created_at, last_used_at, deleted_at, change_id, is_placeholder ->
    DeviceKey(
      id,
      user_id,
      device_id_,
      device_name,
      identity_key,
      transport_key,
      created_at,
      last_used_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Unlike the other reads, this is built with the library's Query factory rather than a private
   * inner class, since it takes no parameter; the factory listens on the tables named in the
   * array. It returns ids of live, non-placeholder rows across all users. There is no ORDER BY, so
   * the order is whatever SQLite yields.
   */
  public fun getAllDeviceKeyIds(): Query<String> = Query(-1_922_568_513, arrayOf("DeviceKey"),
      driver, "DeviceKey.sq", "getAllDeviceKeyIds",
      "SELECT id FROM DeviceKey WHERE deleted_at IS NULL AND is_placeholder = 0") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Maps the single EXISTS column, 0 or 1, to a Boolean. A placeholder or soft-deleted row with
   * this id counts as absent, so false here does not mean an insert with the same id will succeed.
   */
  public fun deviceKeyExists(id: String): Query<Boolean> = DeviceKeyExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * True for any row with this id, soft-deleted or placeholder included, which matches exactly the
   * cases where insertDeviceKey would hit the primary key.
   */
  public fun deviceKeyExistsIncludingDeleted(id: String): Query<Boolean> =
      DeviceKeyExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Filters only on deleted_at, so the user's placeholder rows are returned here, unlike
   * getAllDeviceKeyIds, which drops them.
   */
  public fun selectDeviceKeyIdsByUserId(user_id: String): Query<String> =
      SelectDeviceKeyIdsByUserIdQuery(user_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns every id stored for the user, soft-deleted and placeholder rows included; no ORDER BY
   * is applied.
   */
  public fun selectAllDeviceKeyIdsByUserIdIncludingDeleted(user_id: String): Query<String> =
      SelectAllDeviceKeyIdsByUserIdIncludingDeletedQuery(user_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Plain INSERT with no conflict clause. An id already in the table, even a soft-deleted or
   * placeholder row, fails the PRIMARY KEY constraint, and the driver raises an error instead of
   * replacing the row. updateDeviceKey is the path for an existing id.
   */
  public suspend fun insertDeviceKey(
    id: String,
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ): Long {
    // Bind indexes 0 to 10 follow the INSERT's column list, and device_name, last_used_at and
    // deleted_at bind as SQL NULL when null. The awaited Long is the row count the driver reports
    // and is returned unchanged.
    val result = driver.execute(399_988_907,
        """
        |INSERT INTO DeviceKey (id, user_id, device_id, device_name, identity_key, transport_key, created_at, last_used_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, id)
          bindString(1, user_id)
          bindString(2, device_id)
          bindString(3, device_name)
          bindBytes(4, identity_key)
          bindBytes(5, transport_key)
          bindLong(6, created_at)
          bindLong(7, last_used_at)
          bindLong(8, deleted_at)
          bindLong(9, change_id)
          bindLong(10, is_placeholder)
        }.await()
    // Notifies listeners on DeviceKey after the statement completes, so every observe and get
    // query over the table re-runs; inside a transaction this waits for commit.
    notifyQueries(399_988_907) { emit ->
      emit("DeviceKey")
    }

    return result
  }

  /**
   * Fills a row that the filtered reads skip: is_placeholder is 1, created_at and change_id are 0,
   * and device_id is "__placeholder_" followed by id, so id "k1" yields device_id
   * "__placeholder_k1". emptyKey is bound to both identity_key and transport_key to satisfy their
   * NOT NULL constraints.
   */
  public suspend fun insertDeviceKeyPlaceholder(
    id: String,
    userId: String,
    emptyKey: ByteArray,
  ): Long {
    // INSERT OR IGNORE makes a repeated call with an existing id, placeholder or real, leave that
    // row as it is; the driver then reports 0 rows affected instead of 1.
    val result = driver.execute(660_425_672,
        """
        |INSERT OR IGNORE INTO DeviceKey (id, user_id, device_id, device_name, identity_key, transport_key, created_at, last_used_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, ?, "__placeholder_" || ?, NULL, ?, ?, 0, NULL, NULL, 0, 1)
        """.trimMargin(), 5) {
          bindString(0, id)
          bindString(1, userId)
          // id is bound a second time for the concatenated device_id, which is why the statement
          // declares five parameters for three arguments.
          bindString(2, id)
          bindBytes(3, emptyKey)
          bindBytes(4, emptyKey)
        }.await()
    notifyQueries(660_425_672) { emit ->
      emit("DeviceKey")
    }

    return result
  }

  /**
   * Overwrites every column of the row with the matching id, including is_placeholder, so passing
   * 0 turns a placeholder into a row the reads can see. An id with no row changes nothing, and the
   * driver reports 0 rows.
   */
  public suspend fun updateDeviceKey(
    user_id: String,
    device_id: String,
    device_name: String?,
    identity_key: ByteArray,
    transport_key: ByteArray,
    created_at: Long,
    last_used_at: Long?,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
    id: String,
  ): Long {
    val result = driver.execute(-756_829_029,
        """
        |UPDATE DeviceKey
        |SET user_id = ?,
        |    device_id = ?,
        |    device_name = ?,
        |    identity_key = ?,
        |    transport_key = ?,
        |    created_at = ?,
        |    last_used_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    is_placeholder = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
          bindString(0, user_id)
          bindString(1, device_id)
          bindString(2, device_name)
          bindBytes(3, identity_key)
          bindBytes(4, transport_key)
          bindLong(5, created_at)
          bindLong(6, last_used_at)
          bindLong(7, deleted_at)
          bindLong(8, change_id)
          bindLong(9, is_placeholder)
          // id comes last both in the signature and in the bind order, because it fills the WHERE
          // clause after the ten SET values.
          bindString(10, id)
        }.await()
    notifyQueries(-756_829_029) { emit ->
      emit("DeviceKey")
    }

    return result
  }

  /**
   * Sets only deleted_at. Passing null clears it and brings the row back into the filtered reads,
   * while any non-null value hides it from them. The row stays in the table, so the
   * IncludingDeleted queries still see it and a later insert with the same id still conflicts.
   */
  public suspend fun softDeleteDeviceKey(deleted_at: Long?, id: String): Long {
    val result = driver.execute(-28_878_097,
        """
        |UPDATE DeviceKey
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, deleted_at)
          bindString(1, id)
        }.await()
    notifyQueries(-28_878_097) { emit ->
      emit("DeviceKey")
    }

    return result
  }

  /**
   * Removes the row itself rather than marking it, so the id becomes free for insertDeviceKey
   * again.
   */
  public suspend fun deleteDeviceKey(id: String): Long {
    val result = driver.execute(-1_180_121_607,
        """
        |DELETE FROM DeviceKey
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    // Besides DeviceKey, this notifies listeners registered on the ZoneKey and ZoneKeyRequest
    // tables, so queries on those tables re-run whenever device keys are hard-deleted.
    // softDeleteDeviceKey notifies DeviceKey only.
    notifyQueries(-1_180_121_607) { emit ->
      emit("DeviceKey")
      emit("ZoneKey")
      emit("ZoneKeyRequest")
    }

    return result
  }

  /**
   * Empties the table with no WHERE clause, placeholders and soft-deleted rows included; the
   * returned Long is the number of removed rows as the driver reports it.
   */
  public suspend fun deleteAllDeviceKeys(): Long {
    // Takes no binder because the statement declares zero parameters.
    val result = driver.execute(324_084_667, """DELETE FROM DeviceKey""", 0).await()
    notifyQueries(324_084_667) { emit ->
      emit("DeviceKey")
      emit("ZoneKey")
      emit("ZoneKeyRequest")
    }

    return result
  }

  /**
   * Removes all of the user's rows regardless of deleted_at or is_placeholder, with the same
   * three-table notification as deleteDeviceKey.
   */
  public suspend fun deleteDeviceKeysByUserId(user_id: String): Long {
    val result = driver.execute(-1_107_202_761,
        """DELETE FROM DeviceKey WHERE user_id = ?""", 1) {
          bindString(0, user_id)
        }.await()
    notifyQueries(-1_107_202_761) { emit ->
      emit("DeviceKey")
      emit("ZoneKey")
      emit("ZoneKeyRequest")
    }

    return result
  }

  /**
   * Keeps the bound id in a property and runs its SELECT each time the Query is executed, so one
   * instance can be re-read after every DeviceKey notification; the mapper passed to the
   * constructor converts each row.
   */
  private inner class ObserveDeviceKeyQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the DeviceKey table name, the same name every write here emits, which is
     * what links writes to re-execution of this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    /**
     * The column list must stay in the order that the mapper lambda in observeDeviceKey indexes, 0
     * to 10.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_418_590_866,
        """
        |SELECT DeviceKey.id, DeviceKey.user_id, DeviceKey.device_id, DeviceKey.device_name, DeviceKey.identity_key, DeviceKey.transport_key, DeviceKey.created_at, DeviceKey.last_used_at, DeviceKey.deleted_at, DeviceKey.change_id, DeviceKey.is_placeholder FROM DeviceKey
        |WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DeviceKey.sq:observeDeviceKey"
  }

  /**
   * Carries user_id for a SELECT ordered by created_at DESC that returns zero or more rows.
   */
  private inner class ObserveDeviceKeysByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2_140_886_206,
        """
        |SELECT DeviceKey.id, DeviceKey.user_id, DeviceKey.device_id, DeviceKey.device_name, DeviceKey.identity_key, DeviceKey.transport_key, DeviceKey.created_at, DeviceKey.last_used_at, DeviceKey.deleted_at, DeviceKey.change_id, DeviceKey.is_placeholder FROM DeviceKey
        |WHERE user_id = ? AND deleted_at IS NULL AND is_placeholder = 0
        |ORDER BY created_at DESC
        """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "DeviceKey.sq:observeDeviceKeysByUserId"
  }

  /**
   * Holds device_id for a SELECT that can match several rows, since device_id is not unique.
   */
  private inner class ObserveDeviceKeyByDeviceIdQuery<out T : Any>(
    public val device_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_586_125_754,
        """
        |SELECT DeviceKey.id, DeviceKey.user_id, DeviceKey.device_id, DeviceKey.device_name, DeviceKey.identity_key, DeviceKey.transport_key, DeviceKey.created_at, DeviceKey.last_used_at, DeviceKey.deleted_at, DeviceKey.change_id, DeviceKey.is_placeholder FROM DeviceKey
        |WHERE device_id = ? AND deleted_at IS NULL AND is_placeholder = 0
        """.trimMargin(), mapper, 1) {
      bindString(0, device_id)
    }

    override fun toString(): String = "DeviceKey.sq:observeDeviceKeyByDeviceId"
  }

  /**
   * Same structure and SQL as ObserveDeviceKeyQuery with its own statement identifier; its
   * toString names getDeviceKey.
   */
  private inner class GetDeviceKeyQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-668_567_528,
        """
        |SELECT DeviceKey.id, DeviceKey.user_id, DeviceKey.device_id, DeviceKey.device_name, DeviceKey.identity_key, DeviceKey.transport_key, DeviceKey.created_at, DeviceKey.last_used_at, DeviceKey.deleted_at, DeviceKey.change_id, DeviceKey.is_placeholder FROM DeviceKey
        |WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DeviceKey.sq:getDeviceKey"
  }

  /**
   * Same structure and SQL as ObserveDeviceKeysByUserIdQuery, including the newest-first order,
   * under its own identifier.
   */
  private inner class GetDeviceKeysByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_102_097_912,
        """
        |SELECT DeviceKey.id, DeviceKey.user_id, DeviceKey.device_id, DeviceKey.device_name, DeviceKey.identity_key, DeviceKey.transport_key, DeviceKey.created_at, DeviceKey.last_used_at, DeviceKey.deleted_at, DeviceKey.change_id, DeviceKey.is_placeholder FROM DeviceKey
        |WHERE user_id = ? AND deleted_at IS NULL AND is_placeholder = 0
        |ORDER BY created_at DESC
        """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "DeviceKey.sq:getDeviceKeysByUserId"
  }

  private inner class GetDeviceKeyByDeviceIdQuery<out T : Any>(
    public val device_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-551_540_288,
        """
        |SELECT DeviceKey.id, DeviceKey.user_id, DeviceKey.device_id, DeviceKey.device_name, DeviceKey.identity_key, DeviceKey.transport_key, DeviceKey.created_at, DeviceKey.last_used_at, DeviceKey.deleted_at, DeviceKey.change_id, DeviceKey.is_placeholder FROM DeviceKey
        |WHERE device_id = ? AND deleted_at IS NULL AND is_placeholder = 0
        """.trimMargin(), mapper, 1) {
      bindString(0, device_id)
    }

    override fun toString(): String = "DeviceKey.sq:getDeviceKeyByDeviceId"
  }

  /**
   * EXISTS always yields exactly one row, 0 or 1, even on an empty table, so the mapper in
   * deviceKeyExists always receives a value.
   */
  private inner class DeviceKeyExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_230_284_512,
        """SELECT EXISTS(SELECT 1 FROM DeviceKey WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DeviceKey.sq:deviceKeyExists"
  }

  private inner class DeviceKeyExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    /**
     * Checks only the id, so it reports true for soft-deleted and placeholder rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(726_274_612,
        """SELECT EXISTS(SELECT 1 FROM DeviceKey WHERE id = ?)""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DeviceKey.sq:deviceKeyExistsIncludingDeleted"
  }

  private inner class SelectDeviceKeyIdsByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    /**
     * Has no is_placeholder condition, so placeholder ids are included while soft-deleted ones are
     * not.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(608_798_061,
        """SELECT id FROM DeviceKey WHERE user_id = ? AND deleted_at IS NULL""", mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "DeviceKey.sq:selectDeviceKeyIdsByUserId"
  }

  private inner class SelectAllDeviceKeyIdsByUserIdIncludingDeletedQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DeviceKey", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DeviceKey", listener = listener)
    }

    /**
     * Filters on user_id alone, so every stored row of the user matches.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(121_529_376,
        """SELECT id FROM DeviceKey WHERE user_id = ?""", mapper, 1) {
      bindString(0, user_id)
    }

    /**
     * Reports the file and query name, which identifies this query when it is printed or logged.
     */
    override fun toString(): String =
        "DeviceKey.sq:selectAllDeviceKeyIdsByUserIdIncludingDeleted"
  }
}

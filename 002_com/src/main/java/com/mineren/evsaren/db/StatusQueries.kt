/*
 * Provides typed read and write access to the Status table of the SQLDelight database, where a row
 * with a NULL deleted_at counts as live and a non-NULL deleted_at marks a soft delete. Each read
 * method returns a Query that runs its SQL through the shared driver, maps column indexes 0 to 10
 * into a mapper or a Status, and registers its listeners under the "Status" table key. Each
 * suspending write awaits the driver, then calls notifyQueries with "Status", so any listening
 * Query re-executes and sees the change. createTable must run before any other method, because
 * every statement here assumes the table exists.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support and notifyQueries from SuspendingTransacterImpl. Inside a
 * transaction block, the "Status" notifications raised by the write methods are held until the
 * transaction finishes rather than sent at once.
 */
public class StatusQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes a null identifier, so the driver does not cache a prepared statement for it, and binds
   * 0 parameters. IF NOT EXISTS makes repeated calls harmless. It notifies no listeners. Only
   * deleted_at is nullable, which is why every read mapper uses !! on every column except index 9.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Status (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  author_id TEXT NOT NULL,
      |  encrypted_content BLOB NOT NULL,
      |  nonce BLOB NOT NULL,
      |  status_sequence_id INTEGER NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Builds the Query with the SQLDelight Query factory instead of a private inner class, because
   * there are no parameters to keep. Soft-deleted rows are excluded, and rows come in
   * zone_sequence_id order across every zone. The cursor indexes 0 to 10 follow the SELECT column
   * order. A NULL in any column other than deleted_at would make the matching !! throw.
   */
  public fun <T : Any> selectAllStatuses(mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = Query(-2061106189, arrayOf("Status"), driver, "Status.sq", "selectAllStatuses", """
  |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
  |WHERE deleted_at IS NULL
  |ORDER BY zone_sequence_id ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Convenience overload that feeds the row straight into the Status constructor, keeping the same
   * column order as the generic version.
   */
  public fun selectAllStatuses(): Query<Status> = selectAllStatuses { id, zone_id, author_id,
      encrypted_content, nonce, status_sequence_id, zone_sequence_id, created_at, updated_at,
      deleted_at, change_id ->
    Status(
      id,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Returns zero or one row, because the SQL uses LIMIT 1 on the primary key. A soft-deleted id
   * gives no row, even though statusExistsIncludingDeleted would report it as present.
   */
  public fun <T : Any> selectStatusById(id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectStatusByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * The lambda parameter is named id_ so that it does not shadow the method's id argument; it is
   * the id column read back from the row.
   */
  public fun selectStatusById(id: String): Query<Status> = selectStatusById(id) { id_, zone_id,
      author_id, encrypted_content, nonce, status_sequence_id, zone_sequence_id, created_at,
      updated_at, deleted_at, change_id ->
    Status(
      id_,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Lists the live rows of one zone ordered by status_sequence_id, unlike selectAllStatuses, which
   * orders by zone_sequence_id.
   */
  public fun <T : Any> selectStatusesByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectStatusesByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * The parameter zone_id_ avoids clashing with the method argument zone_id; both hold the same
   * value for every returned row.
   */
  public fun selectStatusesByZoneId(zone_id: String): Query<Status> = selectStatusesByZoneId(zone_id)
      { id, zone_id_, author_id, encrypted_content, nonce, status_sequence_id, zone_sequence_id,
      created_at, updated_at, deleted_at, change_id ->
    Status(
      id,
      zone_id_,
      author_id,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Picks, within one author and zone, the single live row with the highest status_sequence_id.
   * For example, rows with sequence ids 3, 7 and 5 yield the row with 7. If every matching row is
   * soft-deleted, it yields nothing.
   */
  public fun <T : Any> selectStatusByAuthorAndZone(
    author_id: String,
    zone_id: String,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      status_sequence_id: Long,
      zone_sequence_id: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectStatusByAuthorAndZoneQuery(author_id, zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * The renamed parameters zone_id_ and author_id_ keep the row's columns apart from the two
   * method arguments.
   */
  public fun selectStatusByAuthorAndZone(author_id: String, zone_id: String): Query<Status> =
      selectStatusByAuthorAndZone(author_id, zone_id) { id, zone_id_, author_id_, encrypted_content,
      nonce, status_sequence_id, zone_sequence_id, created_at, updated_at, deleted_at, change_id ->
    Status(
      id,
      zone_id_,
      author_id_,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * zone_sequence_id is an exclusive lower bound and value is the row limit. Calling it with (10,
   * 50) returns at most 50 live rows whose zone_sequence_id is 11 or more, in ascending order. The
   * filter spans every zone_id. To fetch the next page, pass the last row's zone_sequence_id as
   * the new bound.
   */
  public fun <T : Any> selectStatusesByZoneSequenceId(
    zone_sequence_id: Long,
    value: Long,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      status_sequence_id: Long,
      zone_sequence_id: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectStatusesByZoneSequenceIdQuery(zone_sequence_id, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * The limit argument is named value_ here, and the lambda uses zone_sequence_id_ for the column
   * so that it stays apart from the bound argument.
   */
  public fun selectStatusesByZoneSequenceId(zone_sequence_id: Long, value_: Long):
      Query<Status> = selectStatusesByZoneSequenceId(zone_sequence_id, value_) { id, zone_id,
      author_id, encrypted_content, nonce, status_sequence_id, zone_sequence_id_, created_at,
      updated_at, deleted_at, change_id ->
    Status(
      id,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id_,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Returns the live row with the highest status_sequence_id in the zone. This is the same
   * ordering as selectStatusByAuthorAndZone, but without the author filter.
   */
  public fun <T : Any> selectLatestStatusByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectLatestStatusByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Status-typed form of selectLatestStatusByZoneId; it yields no row when the zone has no live
   * statuses.
   */
  public fun selectLatestStatusByZoneId(zone_id: String): Query<Status> =
      selectLatestStatusByZoneId(zone_id) { id, zone_id_, author_id, encrypted_content, nonce,
      status_sequence_id, zone_sequence_id, created_at, updated_at, deleted_at, change_id ->
    Status(
      id,
      zone_id_,
      author_id,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * EXISTS always produces exactly one row holding 0 or 1, so the !! on getBoolean cannot meet an
   * empty result. Soft-deleted rows count as absent.
   */
  public fun statusExists(id: String): Query<Boolean> = StatusExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Counts a row as present whatever its deleted_at holds. This is the check that matches the
   * primary key constraint insertStatus runs into.
   */
  public fun statusExistsIncludingDeleted(id: String): Query<Boolean> =
      StatusExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * COUNT(*) always returns one row, so the !! holds. For a zone with no live rows it returns 0.
   */
  public fun countStatusesByZoneId(zone_id: String): Query<Long> =
      CountStatusesByZoneIdQuery(zone_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Wraps the ids in a query whose SQL text depends on the collection size. No ORDER BY is given,
   * so the row order is whatever the database returns. An id listed twice still matches its row
   * only once.
   */
  public fun <T : Any> selectStatusesByIds(id: Collection<String>, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectStatusesByIdsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Status-typed version of selectStatusesByIds; the lambda's id_ is the column value, and id is
   * the collection argument.
   */
  public fun selectStatusesByIds(id: Collection<String>): Query<Status> = selectStatusesByIds(id) {
      id_, zone_id, author_id, encrypted_content, nonce, status_sequence_id, zone_sequence_id,
      created_at, updated_at, deleted_at, change_id ->
    Status(
      id_,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      status_sequence_id,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Writes a full row. Because id is the PRIMARY KEY, inserting an id that already exists makes
   * the statement fail, even if that row is soft-deleted. A non-null deleted_at inserts the row
   * already hidden from the live reads.
   */
  public suspend fun insertStatus(
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // Uses the same identifier later passed to notifyQueries. The 11 matches the number of ?
    // placeholders. The awaited Long is what the driver reports for the statement, the affected
    // row count for SQLDelight drivers.
    val result = driver.execute(1754991005, """
        |INSERT INTO Status (id, zone_id, author_id, encrypted_content, nonce, status_sequence_id, zone_sequence_id, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // Binding is zero-based and positional, so the order of the bind calls must follow the
          // column list in the INSERT exactly.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, author_id)
          bindBytes(parameterIndex++, encrypted_content)
          bindBytes(parameterIndex++, nonce)
          bindLong(parameterIndex++, status_sequence_id)
          bindLong(parameterIndex++, zone_sequence_id)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          // bindLong accepts null here, which stores SQL NULL and leaves the row live.
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
        }.await()
    // Runs only after the await returns, so listeners re-query only after the row is written. If
    // the insert throws, no notification is sent.
    notifyQueries(1754991005) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Rewrites only the content, nonce, timestamps, deleted_at and change_id. zone_id, author_id,
   * both sequence ids and created_at keep their stored values. An id with no row updates nothing
   * and returns 0.
   */
  public suspend fun updateStatus(
    encrypted_content: ByteArray,
    nonce: ByteArray,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    val result = driver.execute(60666797, """
        |UPDATE Status
        |SET encrypted_content = ?,
        |    nonce = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 6) {
          // id is bound last because its ? sits in the WHERE clause, after the five SET
          // placeholders.
          var parameterIndex = 0
          bindBytes(parameterIndex++, encrypted_content)
          bindBytes(parameterIndex++, nonce)
          bindLong(parameterIndex++, updated_at)
          // Passing null here restores a soft-deleted row as part of the same update.
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindString(parameterIndex++, id)
        }.await()
    // Notifies even when no row matched, so listeners re-query regardless of the returned count.
    notifyQueries(60666797) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Overwrites every column except id. It can move a row to another zone or author and reset its
   * sequence ids, unlike updateStatus.
   */
  public suspend fun updateStatusComplete(
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    status_sequence_id: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    // Uses 11 parameters: 10 SET values followed by the WHERE id.
    val result = driver.execute(43600902, """
        |UPDATE Status
        |SET zone_id = ?,
        |    author_id = ?,
        |    encrypted_content = ?,
        |    nonce = ?,
        |    status_sequence_id = ?,
        |    zone_sequence_id = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
          // The bind order must match the SET clause order, with id last for the WHERE clause.
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, author_id)
          bindBytes(parameterIndex++, encrypted_content)
          bindBytes(parameterIndex++, nonce)
          bindLong(parameterIndex++, status_sequence_id)
          bindLong(parameterIndex++, zone_sequence_id)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(43600902) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Marks the row hidden by setting deleted_at. deleted_at is nullable, so passing null clears it
   * and has the same effect as restoreStatus.
   */
  public suspend fun softDeleteStatus(deleted_at: Long?, id: String): Long {
    // Rows stay in the table, so statusExistsIncludingDeleted still reports them afterwards.
    val result = driver.execute(1204981593, """
        |UPDATE Status
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          // deleted_at is bound to the first ? and id to the second, matching the SET-then-WHERE
          // order.
          var parameterIndex = 0
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1204981593) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Clears deleted_at, so the row shows up again in all the live reads. Calling it on an id that
   * is already live still returns that id's match count.
   */
  public suspend fun restoreStatus(id: String): Long {
    val result = driver.execute(214164686, """
        |UPDATE Status
        |SET deleted_at = NULL
        |WHERE id = ?
        """.trimMargin(), 1) {
          // The only parameter is the id in the WHERE clause.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    // Listeners re-query so that restored rows reappear in open result sets.
    notifyQueries(214164686) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Removes the row physically, whether live or soft-deleted. After this the id can be inserted
   * again.
   */
  public suspend fun deleteStatus(id: String): Long {
    val result = driver.execute(240865039, """
        |DELETE FROM Status
        |WHERE id = ?
        """.trimMargin(), 1) {
          // Binds the single WHERE id placeholder.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    // Sends the same "Status" notification as the other writes, so every listening Query
    // re-executes.
    notifyQueries(240865039) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * The WHERE clause has no deleted_at filter, so soft-deleted rows of the zone are removed as
   * well. The returned Long counts all of them.
   */
  public suspend fun deleteStatusesByZoneId(zone_id: String): Long {
    val result = driver.execute(-911869893, """
        |DELETE FROM Status
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          // Binds the zone_id as the only parameter.
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }.await()
    // Notifies once for the whole batch, not once per removed row.
    notifyQueries(-911869893) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Empties the table but keeps its schema, so createTable is not needed again afterwards.
   */
  public suspend fun deleteAllStatuses(): Long {
    // Passes no binder, because the statement has 0 parameters.
    val result = driver.execute(779927524, """DELETE FROM Status""", 0).await()
    // Every open Status query re-runs and finds no rows.
    notifyQueries(779927524) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Deletes every row of the author in every zone, including soft-deleted rows.
   */
  public suspend fun deleteStatusesByAuthorId(author_id: String): Long {
    // The SQL is written inline on one line; the 1 matches its single placeholder.
    val result = driver.execute(451523930, """DELETE FROM Status WHERE author_id = ?""", 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, author_id)
        }.await()
    // Notifies after the await returns, matching the order used by the other write methods.
    notifyQueries(451523930) { emit ->
      emit("Status")
    }
    return result
  }

  /**
   * Holds the bound id so that each re-execution after a notification runs the same lookup again.
   */
  private inner class SelectStatusByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under "Status", the same key that every write method here emits, which is what
     * links writes to this Query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    /**
     * Must use the same table key as addListener, or the listener is never removed.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * The cached statement identifier is fixed because the SQL text never changes. The 1 matches
     * the single ? for id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(825589138, """
    |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
    |WHERE id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Gives a readable name of the form "file:query".
     */
    override fun toString(): String = "Status.sq:selectStatusById"
  }

  /**
   * Keeps zone_id so that re-executions after a notification target the same zone.
   */
  private inner class SelectStatusesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1472193932, """
    |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY status_sequence_id ASC
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Status.sq:selectStatusesByZoneId"
  }

  /**
   * Stores both filter values. Their bind order is fixed by the WHERE clause, author first and
   * then zone.
   */
  private inner class SelectStatusByAuthorAndZoneQuery<out T : Any>(
    public val author_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * The DESC order combined with LIMIT 1 is what selects the newest status_sequence_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(212693313, """
    |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
    |WHERE author_id = ? AND zone_id = ? AND deleted_at IS NULL
    |ORDER BY status_sequence_id DESC
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      // author_id fills the first ? and zone_id the second. Swapping them would silently match the
      // wrong rows.
      var parameterIndex = 0
      bindString(parameterIndex++, author_id)
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Status.sq:selectStatusByAuthorAndZone"
  }

  /**
   * value feeds the LIMIT placeholder, not a WHERE condition.
   */
  private inner class SelectStatusesByZoneSequenceIdQuery<out T : Any>(
    public val zone_sequence_id: Long,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * The first ? is the exclusive zone_sequence_id bound, and the second is the row limit.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1322150957, """
    |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
    |WHERE zone_sequence_id > ? AND deleted_at IS NULL
    |ORDER BY zone_sequence_id ASC
    |LIMIT ?
    """.trimMargin(), mapper, 2) {
      // The bind order follows the placeholders: the bound first, then the limit.
      var parameterIndex = 0
      bindLong(parameterIndex++, zone_sequence_id)
      bindLong(parameterIndex++, value)
    }

    override fun toString(): String = "Status.sq:selectStatusesByZoneSequenceId"
  }

  /**
   * Same listener wiring as the other queries; only the SQL differs.
   */
  private inner class SelectLatestStatusByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * Orders by status_sequence_id, not zone_sequence_id, to decide which row is latest.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1784707013, """
    |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY status_sequence_id DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Status.sq:selectLatestStatusByZoneId"
  }

  /**
   * The generic T is produced by the Boolean mapper that statusExists supplies.
   */
  private inner class StatusExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * The inner SELECT 1 stops at the first match, and EXISTS turns the result into 0 or 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1596609408,
        """SELECT EXISTS(SELECT 1 FROM Status WHERE id = ? AND deleted_at IS NULL)""", mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }

    override fun toString(): String = "Status.sq:statusExists"
  }

  /**
   * Differs from StatusExistsQuery only in leaving out the deleted_at filter.
   */
  private inner class StatusExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * Has no deleted_at condition, so soft-deleted ids also report true.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-735992428, """SELECT EXISTS(SELECT 1 FROM Status WHERE id = ?)""",
        mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "Status.sq:statusExistsIncludingDeleted"
  }

  /**
   * The mapper reads column 0, the single COUNT(*) value.
   */
  private inner class CountStatusesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * Soft-deleted rows are left out of the count.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(885193531, """
    |SELECT COUNT(*) FROM Status
    |WHERE zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Status.sq:countStatusesByZoneId"
  }

  /**
   * Keeps the whole collection, because the placeholder list is rebuilt on each execution from its
   * current size.
   */
  private inner class SelectStatusesByIdsQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Status", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Status", listener = listener)
    }

    /**
     * The SQL text changes with id.size, so it is built on each call.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Produces a parenthesised list of ? placeholders. For three ids it gives (?, ?, ?), which
      // fills the IN clause.
      val idIndexes = createArguments(count = id.size)
      // Passes a null identifier because the text varies with the collection size, so no single
      // cached statement fits. The parameter count equals id.size.
      return driver.executeQuery(null, """
      |SELECT Status.id, Status.zone_id, Status.author_id, Status.encrypted_content, Status.nonce, Status.status_sequence_id, Status.zone_sequence_id, Status.created_at, Status.updated_at, Status.deleted_at, Status.change_id FROM Status
      |WHERE id IN $idIndexes AND deleted_at IS NULL
      """.trimMargin(), mapper, id.size) {
            // Binds ids in the collection's iteration order to positions 0, 1, 2 and so on, one
            // per placeholder.
            var parameterIndex = 0
            id.forEach { bindString(parameterIndex++, it) }
          }
    }

    /**
     * Gives a readable name for this query.
     */
    override fun toString(): String = "Status.sq:selectStatusesByIds"
  }
}

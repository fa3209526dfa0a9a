/*
 * Stores and reads rows of the Candy table through a SqlDriver, turning each row's 15 columns into
 * caller values or Candy objects. Read methods return lazy Query objects backed by private inner
 * classes. These bind their arguments only when executed and register listeners under the "Candy"
 * table key. Write methods are suspend functions that await the driver result, then call
 * notifyQueries with "Candy" so those listeners can re-run. Most reads skip rows whose deleted_at
 * is set; candyExistsIncludingDeleted does not. createTable must have run on the database before
 * any other call touches the table.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends SuspendingTransacterImpl, so callers can group these writes in one transaction, and
 * notifyQueries comes from that base class.
 */
public class CandyQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeated calls harmless, but an existing Candy table is left as it is even
   * if its columns differ. The null identifier means the driver does not cache this statement, and
   * 0 means it has no parameters.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Candy (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  candy_date TEXT NOT NULL,
      |  storage_path TEXT NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  submitted_at INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  encrypted_content_key BLOB,
      |  content_key_nonce BLOB,
      |  content_nonce BLOB,
      |  hidden_by_user_id TEXT
      |)
      """.trimMargin(), 0)

  /**
   * Hands the caller's mapper every column in SELECT order, index 0 through 14. Columns declared
   * NOT NULL are read with !!, so a NULL in one of them throws NullPointerException. The four
   * nullable columns (9, 11, 12, 13 and 14) pass null through. The returned Query does no work
   * until it is executed.
   */
  public fun <T : Any> selectCandyById(id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    candy_date: String,
    storage_path: String,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_key: ByteArray?,
    content_key_nonce: ByteArray?,
    content_nonce: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectCandyByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * The lambda parameter is named id_ because id is already this method's argument. Each value
   * goes into Candy in the same order it came from the cursor.
   */
  public fun selectCandyById(id: String): Query<Candy> = selectCandyById(id) { id_, user_id,
      zone_id, candy_date, storage_path, zone_sequence_id, submitted_at, created_at, updated_at,
      deleted_at, change_id, encrypted_content_key, content_key_nonce, content_nonce,
      hidden_by_user_id ->
    Candy(
      id_,
      user_id,
      zone_id,
      candy_date,
      storage_path,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_key,
      content_key_nonce,
      content_nonce,
      hidden_by_user_id
    )
  }

  /**
   * Same column mapping as selectCandyById, but it can yield many rows for one zone. They come
   * newest first by submitted_at.
   */
  public fun <T : Any> selectCandiesByZoneId(zone_id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    candy_date: String,
    storage_path: String,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_key: ByteArray?,
    content_key_nonce: ByteArray?,
    content_nonce: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectCandiesByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * Builds a Candy for each row of the zone query.
   */
  public fun selectCandiesByZoneId(zone_id: String): Query<Candy> = selectCandiesByZoneId(zone_id)
      { id, user_id, zone_id_, candy_date, storage_path, zone_sequence_id, submitted_at,
      created_at, updated_at, deleted_at, change_id, encrypted_content_key, content_key_nonce,
      content_nonce, hidden_by_user_id ->
    Candy(
      id,
      user_id,
      zone_id_,
      candy_date,
      storage_path,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_key,
      content_key_nonce,
      content_nonce,
      hidden_by_user_id
    )
  }

  /**
   * Yields at most one row: the user's non-deleted candy with the largest submitted_at. If the
   * user has no such row, the query yields nothing, so executing it for exactly one result fails
   * and executing it for one-or-null returns null.
   */
  public fun <T : Any> selectLatestCandyByUserId(user_id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    candy_date: String,
    storage_path: String,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_key: ByteArray?,
    content_key_nonce: ByteArray?,
    content_nonce: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectLatestCandyByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * Builds a Candy for the user's latest row.
   */
  public fun selectLatestCandyByUserId(user_id: String): Query<Candy> =
      selectLatestCandyByUserId(user_id) { id, user_id_, zone_id, candy_date, storage_path,
      zone_sequence_id, submitted_at, created_at, updated_at, deleted_at, change_id,
      encrypted_content_key, content_key_nonce, content_nonce, hidden_by_user_id ->
    Candy(
      id,
      user_id_,
      zone_id,
      candy_date,
      storage_path,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_key,
      content_key_nonce,
      content_nonce,
      hidden_by_user_id
    )
  }

  /**
   * The schema makes no column set unique except id, so several rows may match this user, zone and
   * date. LIMIT 1 keeps one of them, and no ORDER BY decides which.
   */
  public fun <T : Any> selectCandyByUserAndZoneAndDate(
    user_id: String,
    zone_id: String,
    candy_date: String,
    mapper: (
      id: String,
      user_id: String,
      zone_id: String,
      candy_date: String,
      storage_path: String,
      zone_sequence_id: Long,
      submitted_at: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
      encrypted_content_key: ByteArray?,
      content_key_nonce: ByteArray?,
      content_nonce: ByteArray?,
      hidden_by_user_id: String?,
    ) -> T,
  ): Query<T> = SelectCandyByUserAndZoneAndDateQuery(user_id, zone_id, candy_date) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * The trailing underscores keep the mapper's parameters from shadowing this method's three
   * arguments.
   */
  public fun selectCandyByUserAndZoneAndDate(
    user_id: String,
    zone_id: String,
    candy_date: String,
  ): Query<Candy> = selectCandyByUserAndZoneAndDate(user_id, zone_id, candy_date) { id, user_id_,
      zone_id_, candy_date_, storage_path, zone_sequence_id, submitted_at, created_at, updated_at,
      deleted_at, change_id, encrypted_content_key, content_key_nonce, content_nonce,
      hidden_by_user_id ->
    Candy(
      id,
      user_id_,
      zone_id_,
      candy_date_,
      storage_path,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_key,
      content_key_nonce,
      content_nonce,
      hidden_by_user_id
    )
  }

  /**
   * Unlike the other id lookup, this counts soft-deleted rows too, so a row with deleted_at set
   * still gives true. EXISTS always yields 0 or 1 and never NULL, which is why the !! cannot fail.
   */
  public fun candyExistsIncludingDeleted(id: String): Query<Boolean> =
      CandyExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Returns the non-deleted rows whose id is in the collection, in no promised order. Ids that are
   * absent or soft-deleted are simply missing from the result. A repeated id still matches its row
   * only once.
   */
  public fun <T : Any> selectCandiesByIds(id: Collection<String>, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    candy_date: String,
    storage_path: String,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_key: ByteArray?,
    content_key_nonce: ByteArray?,
    content_nonce: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectCandiesByIdsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!,
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * Builds a Candy for each matched row; id_ avoids clashing with the collection argument id.
   */
  public fun selectCandiesByIds(id: Collection<String>): Query<Candy> = selectCandiesByIds(id) {
      id_, user_id, zone_id, candy_date, storage_path, zone_sequence_id, submitted_at, created_at,
      updated_at, deleted_at, change_id, encrypted_content_key, content_key_nonce, content_nonce,
      hidden_by_user_id ->
    Candy(
      id_,
      user_id,
      zone_id,
      candy_date,
      storage_path,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_key,
      content_key_nonce,
      content_nonce,
      hidden_by_user_id
    )
  }

  /**
   * Ignores soft-deleted rows, so a user whose only candies in the zone have deleted_at set gets
   * false.
   */
  public fun userHasAnyCandyInZone(user_id: String, zone_id: String): Query<Boolean> =
      UserHasAnyCandyInZoneQuery(user_id, zone_id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Inserts one full row. Because id is the primary key, an id that already exists, even on a
   * soft-deleted row, makes the statement fail rather than replace the row. Returns the count the
   * driver reports for the statement.
   */
  public suspend fun insertCandy(
    id: String,
    user_id: String,
    zone_id: String,
    candy_date: String,
    storage_path: String,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_key: ByteArray?,
    content_key_nonce: ByteArray?,
    content_nonce: ByteArray?,
    hidden_by_user_id: String?,
  ): Long {
    // The numeric identifier lets the driver reuse a prepared statement. The same number is passed
    // to notifyQueries below.
    val result = driver.execute(1299084075, """
        |INSERT INTO Candy (id, user_id, zone_id, candy_date, storage_path, zone_sequence_id, submitted_at, created_at, updated_at, deleted_at, change_id, encrypted_content_key, content_key_nonce, content_nonce, hidden_by_user_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
          // Bind indexes are zero-based and follow the placeholder order in the column list, so
          // index 0 is id and index 14 is hidden_by_user_id.
          bindString(0, id)
          bindString(1, user_id)
          bindString(2, zone_id)
          bindString(3, candy_date)
          bindString(4, storage_path)
          bindLong(5, zone_sequence_id)
          bindLong(6, submitted_at)
          bindLong(7, created_at)
          bindLong(8, updated_at)
          // deleted_at may be null, and binding null stores SQL NULL. That keeps the row visible
          // to every query that filters on deleted_at IS NULL.
          bindLong(9, deleted_at)
          bindLong(10, change_id)
          // The three byte-array columns are nullable, so a candy can be stored without a key or
          // nonces.
          bindBytes(11, encrypted_content_key)
          bindBytes(12, content_key_nonce)
          bindBytes(13, content_nonce)
          bindString(14, hidden_by_user_id)
        }.await()
    // Runs only after the insert has completed, so listeners on "Candy" re-query data that already
    // contains the new row.
    notifyQueries(1299084075) { emit -> emit("Candy") }
    return result
  }

  /**
   * Overwrites every column of the row with the given id, including created_at and deleted_at.
   * Passing deleted_at = null makes a soft-deleted row visible again, and a non-null value
   * soft-deletes it. If no row has this id, nothing is inserted and the reported count is 0.
   */
  public suspend fun updateCandyComplete(
    user_id: String,
    zone_id: String,
    candy_date: String,
    storage_path: String,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_key: ByteArray?,
    content_key_nonce: ByteArray?,
    content_nonce: ByteArray?,
    hidden_by_user_id: String?,
    id: String,
  ): Long {
    // id comes last in the parameter list because its placeholder is in the WHERE clause, after
    // the fourteen SET placeholders.
    val result = driver.execute(-377056908, """
        |UPDATE Candy
        |SET user_id = ?,
        |    zone_id = ?,
        |    candy_date = ?,
        |    storage_path = ?,
        |    zone_sequence_id = ?,
        |    submitted_at = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    encrypted_content_key = ?,
        |    content_key_nonce = ?,
        |    content_nonce = ?,
        |    hidden_by_user_id = ?
        |WHERE id = ?
        """.trimMargin(), 15) {
          // Indexes 0 to 13 follow the SET order, which differs by one from insertCandy because id
          // is not at the front.
          bindString(0, user_id)
          bindString(1, zone_id)
          bindString(2, candy_date)
          bindString(3, storage_path)
          bindLong(4, zone_sequence_id)
          bindLong(5, submitted_at)
          bindLong(6, created_at)
          bindLong(7, updated_at)
          bindLong(8, deleted_at)
          bindLong(9, change_id)
          bindBytes(10, encrypted_content_key)
          bindBytes(11, content_key_nonce)
          bindBytes(12, content_nonce)
          bindString(13, hidden_by_user_id)
          // Index 14 fills the WHERE id placeholder; the bind order must match the placeholder
          // order or values land in the wrong columns.
          bindString(14, id)
        }.await()
    // Listeners are told even when no row matched, so they may re-query unchanged data.
    notifyQueries(-377056908) { emit -> emit("Candy") }
    return result
  }

  /**
   * Removes the row outright rather than setting deleted_at, so afterwards
   * candyExistsIncludingDeleted also returns false for this id. An unknown id deletes nothing.
   */
  public suspend fun deleteCandy(id: String): Long {
    val result = driver.execute(280409977, """
        |DELETE FROM Candy
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    notifyQueries(280409977) { emit -> emit("Candy") }
    return result
  }

  /**
   * Removes every row of the zone, soft-deleted ones included.
   */
  public suspend fun deleteCandiesByZoneId(zone_id: String): Long {
    val result = driver.execute(390477845, """
        |DELETE FROM Candy
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          bindString(0, zone_id)
        }.await()
    notifyQueries(390477845) { emit -> emit("Candy") }
    return result
  }

  /**
   * Empties the table but keeps it, so createTable is not needed again before the next insert.
   */
  public suspend fun deleteAllCandies(): Long {
    val result = driver.execute(-1198208946, """DELETE FROM Candy""", 0).await()
    // One notification for "Candy" covers every open query, since all of them listen on that
    // single key.
    notifyQueries(-1198208946) { emit -> emit("Candy") }
    return result
  }

  /**
   * Holds the id bound at execute time. Being an inner class, it uses the outer class's driver for
   * both execution and listener registration.
   */
  private inner class SelectCandyByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the "Candy" key, the same key every write method emits, so any change to the
     * table re-triggers this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * id is the primary key, so this returns at most one row, and none when that row is
     * soft-deleted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1874518342, """
    |SELECT Candy.id, Candy.user_id, Candy.zone_id, Candy.candy_date, Candy.storage_path, Candy.zone_sequence_id, Candy.submitted_at, Candy.created_at, Candy.updated_at, Candy.deleted_at, Candy.change_id, Candy.encrypted_content_key, Candy.content_key_nonce, Candy.content_nonce, Candy.hidden_by_user_id FROM Candy
    |WHERE id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Candy.sq:selectCandyById"
  }

  /**
   * Keeps the zone id for binding when the query runs.
   */
  private inner class SelectCandiesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * ORDER BY submitted_at DESC puts the most recent submission first; rows with equal
     * submitted_at have no fixed order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1333732188, """
    |SELECT Candy.id, Candy.user_id, Candy.zone_id, Candy.candy_date, Candy.storage_path, Candy.zone_sequence_id, Candy.submitted_at, Candy.created_at, Candy.updated_at, Candy.deleted_at, Candy.change_id, Candy.encrypted_content_key, Candy.content_key_nonce, Candy.content_nonce, Candy.hidden_by_user_id FROM Candy
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY submitted_at DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "Candy.sq:selectCandiesByZoneId"
  }

  /**
   * Keeps the user id for the single-row latest lookup.
   */
  private inner class SelectLatestCandyByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * LIMIT 1 after the descending sort keeps just the newest non-deleted row for the user.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-683387426, """
    |SELECT Candy.id, Candy.user_id, Candy.zone_id, Candy.candy_date, Candy.storage_path, Candy.zone_sequence_id, Candy.submitted_at, Candy.created_at, Candy.updated_at, Candy.deleted_at, Candy.change_id, Candy.encrypted_content_key, Candy.content_key_nonce, Candy.content_nonce, Candy.hidden_by_user_id FROM Candy
    |WHERE user_id = ? AND deleted_at IS NULL
    |ORDER BY submitted_at DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "Candy.sq:selectLatestCandyByUserId"
  }

  /**
   * Keeps all three match values, which are bound in the same order as the WHERE clause names
   * them.
   */
  private inner class SelectCandyByUserAndZoneAndDateQuery<out T : Any>(
    public val user_id: String,
    public val zone_id: String,
    public val candy_date: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * Three placeholders, so the parameter count is 3. The values are bound as user_id, zone_id,
     * candy_date at indexes 0, 1 and 2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-653561140, """
    |SELECT Candy.id, Candy.user_id, Candy.zone_id, Candy.candy_date, Candy.storage_path, Candy.zone_sequence_id, Candy.submitted_at, Candy.created_at, Candy.updated_at, Candy.deleted_at, Candy.change_id, Candy.encrypted_content_key, Candy.content_key_nonce, Candy.content_nonce, Candy.hidden_by_user_id FROM Candy
    |WHERE user_id = ? AND zone_id = ? AND candy_date = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 3) {
      bindString(0, user_id)
      bindString(1, zone_id)
      bindString(2, candy_date)
    }

    override fun toString(): String = "Candy.sq:selectCandyByUserAndZoneAndDate"
  }

  /**
   * Keeps the id for the existence check that ignores deleted_at.
   */
  private inner class CandyExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * No deleted_at filter here, so this answers whether the id is taken at all. That is the same
     * rule the primary key applies on insert.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(704730164, """SELECT EXISTS(SELECT 1 FROM Candy WHERE id = ?)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Candy.sq:candyExistsIncludingDeleted"
  }

  /**
   * The SQL text depends on how many ids the collection holds, so it is rebuilt on every
   * execution.
   */
  private inner class SelectCandiesByIdsQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * The identifier is null because the statement text changes with the collection size, so there
     * is no single statement to cache.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Produces one placeholder per id; for three ids it gives "(?, ?, ?)", and the parameter
      // count passed below is also 3.
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null,
          """
          |SELECT Candy.id, Candy.user_id, Candy.zone_id, Candy.candy_date, Candy.storage_path, Candy.zone_sequence_id, Candy.submitted_at, Candy.created_at, Candy.updated_at, Candy.deleted_at, Candy.change_id, Candy.encrypted_content_key, Candy.content_key_nonce, Candy.content_nonce, Candy.hidden_by_user_id FROM Candy
          |WHERE id IN $idIndexes AND deleted_at IS NULL
          """.trimMargin(), mapper, id.size) {
        // Binds ids in the collection's iteration order to indexes 0 through size minus 1, one for
        // each placeholder.
        id.forEachIndexed { index, id_ ->
          bindString(index, id_)
        }
      }
    }

    override fun toString(): String = "Candy.sq:selectCandiesByIds"
  }

  /**
   * Keeps user and zone ids for the two-placeholder existence check.
   */
  private inner class UserHasAnyCandyInZoneQuery<out T : Any>(
    public val user_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", listener = listener)
    }

    /**
     * EXISTS stops at the first matching non-deleted row, and the mapper turns its 0 or 1 result
     * into a Boolean.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1377055336,
        """
        |SELECT EXISTS(
        |    SELECT 1 FROM Candy
        |    WHERE user_id = ? AND zone_id = ? AND deleted_at IS NULL
        |)
        """.trimMargin(), mapper, 2) {
      bindString(0, user_id)
      bindString(1, zone_id)
    }

    override fun toString(): String = "Candy.sq:userHasAnyCandyInZone"
  }
}

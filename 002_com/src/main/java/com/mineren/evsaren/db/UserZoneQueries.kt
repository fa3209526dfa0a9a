/*
 * Stores and reads links between a user id and a zone id in a single SQL table, with soft deletion
 * recorded in the nullable deleted_at column. Read methods return lazy Query objects that run
 * their SQL only when executed and register as listeners on the "UserZone" table. Each suspending
 * write awaits its statement and then calls notifyQueries with "UserZone", so any live query on
 * that table is told to re-run. Most reads add "deleted_at IS NULL", while the IncludingDeleted
 * variants and all writes ignore it. createTable must have run on the driver before any other
 * method is used.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support from SuspendingTransacterImpl, so the suspending writes below can
 * be grouped in one transaction by callers; the driver passed in is shared by every query and
 * write.
 */
public class UserZoneQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeated calls harmless once the table is there; the null identifier and 0
   * parameters mean no cached statement and no bindings, and the returned QueryResult is handed
   * back without awaiting it.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS UserZone (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * The mapper receives columns by position in the SELECT list order; every column except
   * deleted_at is declared NOT NULL, so those use !!, while deleted_at stays nullable and is
   * passed through as is.
   */
  public fun <T : Any> selectUserZonesByUserId(user_id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserZonesByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!
    )
  }

  /**
   * Passes the UserZone constructor as the mapper, so its parameter order must match the
   * seven-column order used by the cursor reads above.
   */
  public fun selectUserZonesByUserId(user_id: String): Query<UserZone> =
      selectUserZonesByUserId(user_id, ::UserZone)

  /**
   * Returns only zone_id for live rows; a user with no live links yields an empty result rather
   * than an error.
   */
  public fun selectZoneIdsByUserId(user_id: String): Query<String> =
      SelectZoneIdsByUserIdQuery(user_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Same as selectZoneIdsByUserId but without the deleted_at filter, so zones whose link was
   * soft-deleted are listed too.
   */
  public fun selectZoneIdsByUserIdIncludingDeleted(user_id: String): Query<String> =
      SelectZoneIdsByUserIdIncludingDeletedQuery(user_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Matches on the primary key and filters out soft-deleted rows, so the query yields at most one
   * row and none if the link is soft-deleted.
   */
  public fun <T : Any> selectUserZoneById(id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserZoneByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!
    )
  }

  /**
   * Convenience overload that builds UserZone values directly; a soft-deleted id produces no row
   * here.
   */
  public fun selectUserZoneById(id: String): Query<UserZone> = selectUserZoneById(id, ::UserZone)

  /**
   * Check if a user-zone link exists by id
   */
  public fun userZoneExists(id: String): Query<Boolean> = UserZoneExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Check if a user-zone link exists by id (including soft-deleted)
   */
  public fun userZoneExistsIncludingDeleted(id: String): Query<Boolean> =
      UserZoneExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Select user-zone by user_id and zone_id
   */
  public fun <T : Any> selectUserZoneByUserIdAndZoneId(
    user_id: String,
    zone_id: String,
    mapper: (
      id: String,
      user_id: String,
      zone_id: String,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectUserZoneByUserIdAndZoneIdQuery(user_id, zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!
    )
  }

  /**
   * The table has no uniqueness constraint on the user_id and zone_id pair, so more than one live
   * row can match this lookup.
   */
  public fun selectUserZoneByUserIdAndZoneId(user_id: String, zone_id: String): Query<UserZone> =
      selectUserZoneByUserIdAndZoneId(user_id, zone_id, ::UserZone)

  /**
   * Built inline instead of through a private Query class because it takes no parameters; it still
   * lists "UserZone" as its watched table, so writes below re-trigger it.
   */
  public fun selectAllUserZoneIds(): Query<String> = Query(97263379, arrayOf("UserZone"), driver,
      "UserZone.sq", "selectAllUserZoneIds",
      "SELECT id FROM UserZone WHERE deleted_at IS NULL") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The collection is expanded into one placeholder per element when executed; see
   * SelectAllUserZoneIdsForZonesQuery.
   */
  public fun selectAllUserZoneIdsForZones(zone_id: Collection<String>): Query<String> =
      SelectAllUserZoneIdsForZonesQuery(zone_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns every live link for one zone, with the same positional column mapping as the other
   * full-row selects.
   */
  public fun <T : Any> selectUserZonesByZoneId(zone_id: String, mapper: (
    id: String,
    user_id: String,
    zone_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserZonesByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!
    )
  }

  /**
   * Overload mapping rows straight to UserZone via its constructor.
   */
  public fun selectUserZonesByZoneId(zone_id: String): Query<UserZone> =
      selectUserZonesByZoneId(zone_id, ::UserZone)

  /**
   * Insert a new user-zone link
   */
  public suspend fun insertUserZone(
    id: String,
    user_id: String,
    zone_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // Placeholders are bound by zero-based index in the VALUES order; id is the primary key, so
    // inserting an existing id makes the statement fail and the notify step below is not reached.
    val result = driver.execute(-528776345, """
        |INSERT INTO UserZone (id, user_id, zone_id, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, id)
          bindString(1, user_id)
          bindString(2, zone_id)
          bindLong(3, created_at)
          bindLong(4, updated_at)
          // bindLong accepts a nullable value here, so a null deleted_at inserts the link as live.
          bindLong(5, deleted_at)
          bindLong(6, change_id)
        }.await()
    // Runs only after await returns, so listeners re-query after the row is written; passing
    // "UserZone" wakes every query registered on that table.
    notifyQueries(-528776345) {
      it.invoke("UserZone")
    }
    // The Long reported by the driver for the statement is returned unchanged.
    return result
  }

  /**
   * Update a user-zone link
   */
  public suspend fun updateUserZone(
    user_id: String,
    zone_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    // Overwrites all columns, created_at included, for the row with the given id; a missing id
    // updates nothing.
    val result = driver.execute(-981735049, """
        |UPDATE UserZone
        |SET user_id = ?,
        |    zone_id = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          bindString(0, user_id)
          bindString(1, zone_id)
          bindLong(2, created_at)
          bindLong(3, updated_at)
          bindLong(4, deleted_at)
          bindLong(5, change_id)
          // id is the last parameter because it fills the WHERE placeholder, index 6, after the
          // six SET values.
          bindString(6, id)
        }.await()
    notifyQueries(-981735049) {
      it.invoke("UserZone")
    }
    return result
  }

  /**
   * Soft delete a user-zone link (set deleted_at)
   */
  public suspend fun softDeleteUserZone(deleted_at: Long?, id: String): Long {
    // Only deleted_at changes; updated_at and change_id keep their old values.
    val result = driver.execute(-1208561757, """
        |UPDATE UserZone
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          // Binding null clears deleted_at, which makes the link visible again to the filtered
          // queries.
          bindLong(0, deleted_at)
          bindString(1, id)
        }.await()
    notifyQueries(-1208561757) {
      it.invoke("UserZone")
    }
    return result
  }

  /**
   * Soft delete all user-zone links for a zone
   */
  public suspend fun softDeleteUserZonesByZoneId(deleted_at: Long?, zone_id: String): Long {
    // Matches on zone_id alone, so links that were already soft-deleted also get their deleted_at
    // replaced with the new value.
    val result = driver.execute(-846829970, """
        |UPDATE UserZone
        |SET deleted_at = ?
        |WHERE zone_id = ?
        """.trimMargin(), 2) {
          // Index 0 is the SET value and index 1 the WHERE value, following placeholder order in
          // the SQL.
          bindLong(0, deleted_at)
          bindString(1, zone_id)
        }.await()
    notifyQueries(-846829970) {
      it.invoke("UserZone")
    }
    return result
  }

  /**
   * Hard delete a user-zone link
   */
  public suspend fun deleteUserZone(id: String): Long {
    // Removes the row physically whether or not it was soft-deleted, so even
    // userZoneExistsIncludingDeleted returns false afterwards.
    val result = driver.execute(390083673, """
        |DELETE FROM UserZone
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    notifyQueries(390083673) {
      it.invoke("UserZone")
    }
    return result
  }

  /**
   * Delete all user-zone links for a user
   */
  public suspend fun deleteUserZonesByUserId(user_id: String): Long {
    // Removes every link for the user regardless of deleted_at.
    val result = driver.execute(-462411049, """DELETE FROM UserZone WHERE user_id = ?""", 1) {
          bindString(0, user_id)
        }.await()
    notifyQueries(-462411049) {
      it.invoke("UserZone")
    }
    return result
  }

  /**
   * Delete all user-zone links
   */
  public suspend fun deleteAllUserZones(): Long {
    // No binder block is passed because the statement has zero parameters; it removes every row,
    // live or soft-deleted.
    val result = driver.execute(-1451776547, """DELETE FROM UserZone""", 0).await()
    notifyQueries(-1451776547) {
      it.invoke("UserZone")
    }
    return result
  }

  /**
   * Holds the user_id parameter so the query can be re-executed with the same binding each time a
   * listener fires.
   */
  private inner class SelectUserZonesByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on the table name, not on a row, means any write to UserZone notifies this
     * query, even one touching other users.
     */
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    /**
     * The integer identifier lets the driver reuse a prepared statement for this fixed SQL text;
     * the selected column order defines the cursor indexes 0 to 6 used by the mappers.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(429123494, """
    |SELECT UserZone.id, UserZone.user_id, UserZone.zone_id, UserZone.created_at, UserZone.updated_at, UserZone.deleted_at, UserZone.change_id FROM UserZone
    |WHERE user_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    /**
     * Label combining the source file and query name, as shown when the query is printed.
     */
    override fun toString(): String = "UserZone.sq:selectUserZonesByUserId"
  }

  /**
   * Single-column query; the cursor index 0 is zone_id.
   */
  private inner class SelectZoneIdsByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-731925226, """
    |SELECT zone_id FROM UserZone
    |WHERE user_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "UserZone.sq:selectZoneIdsByUserId"
  }

  /**
   * Same table listener as the filtered query, so soft-delete writes also re-trigger it.
   */
  private inner class SelectZoneIdsByUserIdIncludingDeletedQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    /**
     * No deleted_at condition here, so every row for the user is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1176748586, """
    |SELECT zone_id FROM UserZone
    |WHERE user_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "UserZone.sq:selectZoneIdsByUserIdIncludingDeleted"
  }

  /**
   * Backs selectUserZoneById; the id field is the only bound value.
   */
  private inner class SelectUserZoneByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-678728292, """
    |SELECT UserZone.id, UserZone.user_id, UserZone.zone_id, UserZone.created_at, UserZone.updated_at, UserZone.deleted_at, UserZone.change_id FROM UserZone
    |WHERE id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "UserZone.sq:selectUserZoneById"
  }

  /**
   * Backs userZoneExists; the mapper reads the single EXISTS column as a Boolean.
   */
  private inner class UserZoneExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    /**
     * EXISTS always yields exactly one row holding 0 or 1, so getBoolean(0) is never null and the
     * !! in the mapper holds.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2126260022, """
    |SELECT EXISTS(SELECT 1 FROM UserZone WHERE id = ? AND deleted_at IS NULL)
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "UserZone.sq:userZoneExists"
  }

  /**
   * Backs userZoneExistsIncludingDeleted; it differs from UserZoneExistsQuery only in lacking the
   * deleted_at filter.
   */
  private inner class UserZoneExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1680736802, """
    |SELECT EXISTS(SELECT 1 FROM UserZone WHERE id = ?)
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "UserZone.sq:userZoneExistsIncludingDeleted"
  }

  /**
   * Two bound values: user_id at index 0 and zone_id at index 1, in the order they appear in the
   * WHERE clause.
   */
  private inner class SelectUserZoneByUserIdAndZoneIdQuery<out T : Any>(
    public val user_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2126171113, """
    |SELECT UserZone.id, UserZone.user_id, UserZone.zone_id, UserZone.created_at, UserZone.updated_at, UserZone.deleted_at, UserZone.change_id FROM UserZone
    |WHERE user_id = ? AND zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 2) {
      bindString(0, user_id)
      bindString(1, zone_id)
    }

    override fun toString(): String = "UserZone.sq:selectUserZoneByUserIdAndZoneId"
  }

  /**
   * The SQL text depends on how many ids are in the collection, so it is rebuilt on every
   * execution.
   */
  private inner class SelectAllUserZoneIdsForZonesQuery<out T : Any>(
    public val zone_id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
          // createArguments produces a parenthesized list with one placeholder per element; for
          // three zone ids that is a list of three placeholders, bound at indexes 0, 1 and 2.
          val zoneIdIndexes = createArguments(count = zone_id.size)
          // A null identifier is passed because the SQL text changes with the collection size, so
          // one cached statement cannot serve every call.
          return driver.executeQuery(null, """
          |SELECT id FROM UserZone
          |WHERE zone_id IN $zoneIdIndexes AND deleted_at IS NULL
          """.trimMargin(), mapper, zone_id.size) {
            // Binds elements in the collection's iteration order; the "+ 0" offset reflects that
            // no other parameters come before the list.
            zone_id.forEachIndexed { index, zone_id_ ->
              bindString(index + 0, zone_id_)
            }
          }
        }

    override fun toString(): String = "UserZone.sq:selectAllUserZoneIdsForZones"
  }

  /**
   * Backs selectUserZonesByZoneId, bound on zone_id only.
   */
  private inner class SelectUserZonesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("UserZone", listener = listener)
    }

    /**
     * Uses the same column order as the other full-row selects, so the shared seven-argument
     * mapper reads matching indexes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(568830791, """
    |SELECT UserZone.id, UserZone.user_id, UserZone.zone_id, UserZone.created_at, UserZone.updated_at, UserZone.deleted_at, UserZone.change_id FROM UserZone
    |WHERE zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "UserZone.sq:selectUserZonesByZoneId"
  }
}

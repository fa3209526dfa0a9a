/*
 * Wraps the SQL for the Zone table behind a SqlDriver: one schema statement, read methods that
 * return observable Query objects, and suspend write methods. Each read binds its arguments when
 * executed and registers listeners on the table names it reads, so a later write that emits those
 * names through notifyQueries can make it re-run. Writes bind values in the order of the ? marks,
 * await the driver, then notify, and return the driver's row count. A row is live only when
 * deleted_at is null and is_placeholder is 0, and every reader except zoneExistsIncludingDeleted
 * filters on both. On a database without the table, createTable has to run first, since every
 * other statement reads or writes Zone.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds no state of its own besides the driver passed to SuspendingTransacterImpl, which every
 * query and write below uses.
 */
public class ZoneQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes a repeat call a no-op on an existing table, without changing its columns.
   * The null identifier means the driver keeps no cached statement for it, and 0 means no
   * parameters are bound. Flags such as is_placeholder are stored as INTEGER and read back as
   * Long.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Zone (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  name TEXT NOT NULL,
      |  owner_id TEXT NOT NULL,
      |  description TEXT,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  is_placeholder INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Returns live zones sorted by name, passing each row's nine columns to mapper in select order.
   * Columns 3 and 6 are nullable and passed as they are. The others are NOT NULL columns asserted
   * with !!, so a null there would throw NullPointerException while mapping.
   */
  public fun <T : Any> selectAllZones(mapper: (
    id: String,
    name: String,
    owner_id: String,
    description: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = Query(-897020658, arrayOf("Zone"), driver, "Zone.sq", "selectAllZones", """
  |SELECT Zone.id, Zone.name, Zone.owner_id, Zone.description, Zone.created_at, Zone.updated_at, Zone.deleted_at, Zone.change_id, Zone.is_placeholder FROM Zone
  |WHERE deleted_at IS NULL AND is_placeholder = 0
  |ORDER BY name ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!
    )
  }

  /**
   * Passes Zone's constructor as the mapper, so its parameters have to follow this column order.
   */
  public fun selectAllZones(): Query<Zone> = selectAllZones(::Zone)

  /**
   * A deleted or placeholder row with this id gives no result rather than the row. The id is kept
   * in SelectZoneByIdQuery and bound again on every execution.
   */
  public fun <T : Any> selectZoneById(id: String, mapper: (
    id: String,
    name: String,
    owner_id: String,
    description: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectZoneByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!
    )
  }

  public fun selectZoneById(id: String): Query<Zone> = selectZoneById(id, ::Zone)

  /**
   * Always gives exactly one value, because SELECT EXISTS returns one row of 0 or 1. It is true
   * only for a live, non-placeholder zone.
   */
  public fun zoneExists(id: String): Query<Boolean> = ZoneExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Drops the deleted_at and is_placeholder filters, so it is true for soft-deleted rows and for
   * rows from insertZonePlaceholder, which every other reader here hides.
   */
  public fun zoneExistsIncludingDeleted(id: String): Query<Boolean> =
      ZoneExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Joins through UserZone, so a zone is listed only while both the zone and that user's UserZone
   * link have no deleted_at. Results are sorted by name.
   */
  public fun <T : Any> selectZonesByUserId(user_id: String, mapper: (
    id: String,
    name: String,
    owner_id: String,
    description: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectZonesByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!,
      cursor.getLong(8)!!
    )
  }

  public fun selectZonesByUserId(user_id: String): Query<Zone> = selectZonesByUserId(user_id,
      ::Zone)

  /**
   * Same join and filters as selectZonesByUserId but returns only ids, with no ORDER BY, so their
   * order is whatever the database yields.
   */
  public fun selectZoneIdsByUserId(user_id: String): Query<String> =
      SelectZoneIdsByUserIdQuery(user_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Ids of every live zone, unordered, and watched on Zone only.
   */
  public fun getAllZoneIds(): Query<String> = Query(33343029, arrayOf("Zone"), driver, "Zone.sq",
      "getAllZoneIds", "SELECT id FROM Zone WHERE deleted_at IS NULL AND is_placeholder = 0") {
      cursor ->
    cursor.getString(0)!!
  }

  /**
   * Inserts the values exactly as given. An id already present breaks the primary key, so the
   * driver raises an error instead of replacing the row.
   */
  public suspend fun insertZone(
    id: String,
    name: String,
    owner_id: String,
    description: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ): Long {
    val result = driver.execute(-1361738031, """
        |INSERT INTO Zone (id, name, owner_id, description, created_at, updated_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind positions start at 0 and follow the column list, so reordering either side would
          // put values into the wrong columns.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, name)
          bindString(parameterIndex++, owner_id)
          // A null description or deleted_at is bound as SQL NULL.
          bindString(parameterIndex++, description)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
        }.await()
    // Runs after await, so Zone listeners hear of the insert only once it has completed.
    notifyQueries(-1361738031) { emit ->
      emit("Zone")
    }
    return result
  }

  /**
   * Adds a hidden row for id owned by ownerId, with zero timestamps and change_id and
   * is_placeholder 1. INSERT OR IGNORE makes it a no-op when the id already exists: the existing
   * row is left untouched and the returned count is 0.
   */
  public suspend fun insertZonePlaceholder(id: String, ownerId: String): Long {
    // The name is built in SQL by appending the id to a fixed prefix. For example, id z7 gives
    // __placeholder_z7.
    val result = driver.execute(-172693022, """
        |INSERT OR IGNORE INTO Zone (id, name, owner_id, description, created_at, updated_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, "__placeholder_" || ?, ?, NULL, 0, 0, NULL, 0, 1)
        """.trimMargin(), 3) {
          var parameterIndex = 0
          // id is bound twice because it fills both the id column and the name expression.
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, ownerId)
        }.await()
    notifyQueries(-172693022) { emit ->
      emit("Zone")
    }
    return result
  }

  /**
   * Overwrites the row's changeable fields but keeps owner_id and created_at. Passing
   * is_placeholder 0 for a placeholder row makes it visible to the readers. An unknown id updates
   * nothing and returns 0.
   */
  public suspend fun updateZone(
    name: String,
    description: String?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
    id: String,
  ): Long {
    val result = driver.execute(1671132385, """
        |UPDATE Zone
        |SET name = ?,
        |    description = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    is_placeholder = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          // id is bound last because its ? sits in the WHERE clause after the SET list.
          var parameterIndex = 0
          bindString(parameterIndex++, name)
          bindString(parameterIndex++, description)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1671132385) { emit ->
      emit("Zone")
    }
    return result
  }

  /**
   * Like updateZone but also rewrites owner_id and created_at, so every column except id takes the
   * given arguments.
   */
  public suspend fun updateZoneComplete(
    name: String,
    owner_id: String,
    description: String?,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
    id: String,
  ): Long {
    val result = driver.execute(-886269638, """
        |UPDATE Zone
        |SET name = ?,
        |    owner_id = ?,
        |    description = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    is_placeholder = ?
        |WHERE id = ?
        """.trimMargin(), 9) {
          var parameterIndex = 0
          bindString(parameterIndex++, name)
          bindString(parameterIndex++, owner_id)
          bindString(parameterIndex++, description)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-886269638) { emit ->
      emit("Zone")
    }
    return result
  }

  /**
   * Setting deleted_at hides the row from every reader except zoneExistsIncludingDeleted, while
   * the row stays in the table. Passing null clears the mark and makes the row readable again,
   * unless it is a placeholder.
   */
  public suspend fun softDeleteZone(deleted_at: Long?, id: String): Long {
    val result = driver.execute(1891327629, """
        |UPDATE Zone
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1891327629) { emit ->
      emit("Zone")
    }
    return result
  }

  /**
   * Removes the row for good. The notification names fourteen tables, not just Zone, so queries
   * listening on any of them are told to re-run.
   */
  public suspend fun deleteZone(id: String): Long {
    val result = driver.execute(-563314493, """
        |DELETE FROM Zone
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-563314493) { emit ->
      emit("Candy")
      emit("Comment")
      emit("InviteCode")
      emit("Message")
      emit("Note")
      emit("PoiCheckIn")
      emit("PointOfInterest")
      emit("Status")
      emit("UserLocation")
      emit("UserZone")
      emit("UserZoneSettings")
      emit("Zone")
      emit("ZoneKey")
      emit("ZoneKeyRequest")
    }
    return result
  }

  /**
   * Empties the table with no WHERE clause and returns the removed-row count the driver reports.
   * It then notifies the same fourteen table names as deleteZone.
   */
  public suspend fun deleteAllZones(): Long {
    val result = driver.execute(392675005, """DELETE FROM Zone""", 0).await()
    notifyQueries(392675005) { emit ->
      emit("Candy")
      emit("Comment")
      emit("InviteCode")
      emit("Message")
      emit("Note")
      emit("PoiCheckIn")
      emit("PointOfInterest")
      emit("Status")
      emit("UserLocation")
      emit("UserZone")
      emit("UserZoneSettings")
      emit("Zone")
      emit("ZoneKey")
      emit("ZoneKeyRequest")
    }
    return result
  }

  /**
   * Keeps the id so each execution, including a re-run after a Zone notification, binds the same
   * value.
   */
  private inner class SelectZoneByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers only on Zone, the one table this query reads; removeListener has to use the same
     * name to detach it.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Zone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Zone", listener = listener)
    }

    /**
     * LIMIT 1 stops at the first match; with id as primary key there is at most one anyway.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1842805370, """
    |SELECT Zone.id, Zone.name, Zone.owner_id, Zone.description, Zone.created_at, Zone.updated_at, Zone.deleted_at, Zone.change_id, Zone.is_placeholder FROM Zone
    |WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Text shown when the query is printed: the file name and query name.
     */
    override fun toString(): String = "Zone.sq:selectZoneById"
  }

  /**
   * Listens on Zone, so the boolean is recomputed after writes such as softDeleteZone.
   */
  private inner class ZoneExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Zone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Zone", listener = listener)
    }

    /**
     * zoneExists reads the single EXISTS column with getBoolean, turning 0 or 1 into false or
     * true.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(671728628, """
    |SELECT EXISTS(SELECT 1 FROM Zone WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0)
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "Zone.sq:zoneExists"
  }

  private inner class ZoneExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Zone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Zone", listener = listener)
    }

    /**
     * Filters on id alone, so only a hard delete through deleteZone or deleteAllZones makes this
     * false for an id once inserted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1128289544, """
    |SELECT EXISTS(SELECT 1 FROM Zone WHERE id = ?)
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "Zone.sq:zoneExistsIncludingDeleted"
  }

  private inner class SelectZonesByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on both Zone and UserZone because the join reads both, so writes that notify
     * either name re-run it.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Zone", "UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Zone", "UserZone", listener = listener)
    }

    /**
     * Both deleted_at checks are needed: z for the zone itself and uz for the user's link to it.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1272270340, """
    |SELECT z.id, z.name, z.owner_id, z.description, z.created_at, z.updated_at, z.deleted_at, z.change_id, z.is_placeholder FROM Zone z
    |INNER JOIN UserZone uz ON z.id = uz.zone_id
    |WHERE uz.user_id = ? AND z.deleted_at IS NULL AND uz.deleted_at IS NULL AND z.is_placeholder = 0
    |ORDER BY z.name ASC
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
    }

    override fun toString(): String = "Zone.sq:selectZonesByUserId"
  }

  private inner class SelectZoneIdsByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both joined tables for the same reason as SelectZonesByUserIdQuery.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Zone", "UserZone", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Zone", "UserZone", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1264832545, """
    |SELECT z.id FROM Zone z
    |INNER JOIN UserZone uz ON z.id = uz.zone_id
    |WHERE uz.user_id = ? AND z.deleted_at IS NULL AND uz.deleted_at IS NULL AND z.is_placeholder = 0
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
    }

    override fun toString(): String = "Zone.sq:selectZoneIdsByUserId"
  }
}

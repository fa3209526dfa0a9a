/*
 * Reads and writes POI check-ins in SQLite through the SQLDelight driver, with the repeated parts
 * folded into three private helpers. Row reads build a PoiCheckInQuery, which puts a fixed
 * all-column SELECT in front of each method's own WHERE/ORDER tail and maps rows through the
 * SqlCursor.map extension. Boolean checks build an ExistsQuery. Every write goes through write,
 * which runs the statement and then notifies listeners. The column order is shared by that SELECT,
 * the map extension and the PoiCheckIn constructor, so a column change has to touch all three.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Statements over the PoiCheckIn table. Reads skip rows whose deleted_at is set, except
 * poiCheckInExistsIncludingDeleted. Every write notifies listeners registered on "PoiCheckIn".
 * A check-in is active while exited_at is NULL.
 */
public class PoiCheckInQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Twelve columns; besides deleted_at, exited_at and hidden_by_user_id are nullable. IF NOT
   * EXISTS makes a repeat call a no-op.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS PoiCheckIn (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  poi_id TEXT NOT NULL,
      |  user_id TEXT NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  checked_in_at INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  exited_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  hidden_by_user_id TEXT
      |)
      """.trimMargin(), 0)

  /**
   * Callers can build any type from the twelve columns, given in SELECT order; the no-argument
   * overload below passes the PoiCheckIn constructor.
   */
  public fun <T : Any> selectAllPoiCheckIns(mapper: (
    id: String,
    zone_id: String,
    poi_id: String,
    user_id: String,
    zone_sequence_id: Long,
    checked_in_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    exited_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = PoiCheckInQuery(-1_512_004_371, "selectAllPoiCheckIns",
      "WHERE deleted_at IS NULL ORDER BY checked_in_at DESC", 0, {}) { cursor -> cursor.map(mapper) }

  public fun selectAllPoiCheckIns(): Query<PoiCheckIn> = selectAllPoiCheckIns(::PoiCheckIn)

  /**
   * Yields zero or one row because id is the primary key; a soft-deleted row reads as absent.
   */
  public fun selectPoiCheckInById(id: String): Query<PoiCheckIn> = PoiCheckInQuery(
      1_046_220_517, "selectPoiCheckInById", "WHERE id = ? AND deleted_at IS NULL", 1,
      { bindString(0, id) }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * Newest check-in first.
   */
  public fun selectPoiCheckInsByZoneId(zoneId: String): Query<PoiCheckIn> = PoiCheckInQuery(
      -894_113_760, "selectPoiCheckInsByZoneId",
      "WHERE zone_id = ? AND deleted_at IS NULL ORDER BY checked_in_at DESC", 1,
      { bindString(0, zoneId) }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * Same shape as the zone query, but filtered by POI.
   */
  public fun selectPoiCheckInsByPoiId(poiId: String): Query<PoiCheckIn> = PoiCheckInQuery(
      -1_220_931_458, "selectPoiCheckInsByPoiId",
      "WHERE poi_id = ? AND deleted_at IS NULL ORDER BY checked_in_at DESC", 1,
      { bindString(0, poiId) }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * When check-ins tie on checked_in_at, SQLite picks the row; the per-user zone query below
   * breaks such ties by the higher id instead.
   */
  public fun selectLatestPoiCheckInByUserAndZone(userId: String, zoneId: String): Query<PoiCheckIn> =
      PoiCheckInQuery(402_553_108, "selectLatestPoiCheckInByUserAndZone",
      "WHERE user_id = ? AND zone_id = ? AND deleted_at IS NULL ORDER BY checked_in_at DESC LIMIT 1", 2,
      { bindString(0, userId); bindString(1, zoneId) }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * The 50 newest check-ins of the zone, newest first.
   */
  public fun selectRecentPoiCheckInsByZoneId(zoneId: String): Query<PoiCheckIn> = PoiCheckInQuery(
      1_977_310_244, "selectRecentPoiCheckInsByZoneId",
      "WHERE zone_id = ? AND deleted_at IS NULL ORDER BY checked_in_at DESC LIMIT 50", 1,
      { bindString(0, zoneId) }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * Each user's newest live check-in in the zone (the higher id breaks a tie), leaving out users
   * that blockerUserId has blocked. Also listens on BlockedUser.
   */
  public fun selectLatestPoiCheckInPerUserByZoneId(zoneId: String, blockerUserId: String): Query<PoiCheckIn> =
      PoiCheckInQuery(-637_890_215, "selectLatestPoiCheckInPerUserByZoneId", """
      |WHERE zone_id = ? AND deleted_at IS NULL
      |  AND user_id NOT IN (SELECT blocked_user_id FROM BlockedUser WHERE deleted_at IS NULL AND blocker_user_id = ?)
      |  AND NOT EXISTS (
      |    SELECT 1 FROM PoiCheckIn later
      |    WHERE later.zone_id = PoiCheckIn.zone_id AND later.user_id = PoiCheckIn.user_id AND later.deleted_at IS NULL
      |      AND (later.checked_in_at > PoiCheckIn.checked_in_at OR (later.checked_in_at = PoiCheckIn.checked_in_at AND later.id > PoiCheckIn.id))
      |  )
      |ORDER BY checked_in_at DESC
      """.trimMargin(), 2, { bindString(0, zoneId); bindString(1, blockerUserId) },
      arrayOf("PoiCheckIn", "BlockedUser")) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * A user can have several unexited check-ins in one zone; all of them come back, newest first.
   */
  public fun selectActiveCheckInsByUserInZone(userId: String, zoneId: String): Query<PoiCheckIn> =
      PoiCheckInQuery(1_318_773_902, "selectActiveCheckInsByUserInZone",
      "WHERE user_id = ? AND zone_id = ? AND exited_at IS NULL AND deleted_at IS NULL ORDER BY checked_in_at DESC",
      2, { bindString(0, userId); bindString(1, zoneId) }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * Unordered; ids with no live row are absent. The SQL depends on the id count, so it is not cached.
   */
  public fun selectPoiCheckInsByIds(ids: Collection<String>): Query<PoiCheckIn> = PoiCheckInQuery(
      null, "selectPoiCheckInsByIds",
      "WHERE id IN ${createArguments(count = ids.size)} AND deleted_at IS NULL", ids.size,
      { ids.forEachIndexed { index, id -> bindString(index, id) } }) { cursor -> cursor.map(::PoiCheckIn) }

  /**
   * Skips the deleted_at filter, so an id that exists only as a soft-deleted row still returns
   * true.
   */
  public fun poiCheckInExistsIncludingDeleted(id: String): Query<Boolean> = ExistsQuery(
      -2_086_451_173, "poiCheckInExistsIncludingDeleted",
      "SELECT EXISTS(SELECT 1 FROM PoiCheckIn WHERE id = ?)", 1) { bindString(0, id) }

  /**
   * Argument order is poiId, then userId, matching the placeholders; the result is true while any
   * live check-in there has no exit time.
   */
  public fun hasActiveCheckInForUserAtPoi(poiId: String, userId: String): Query<Boolean> = ExistsQuery(
      755_130_642, "hasActiveCheckInForUserAtPoi",
      "SELECT EXISTS(SELECT 1 FROM PoiCheckIn WHERE poi_id = ? AND user_id = ? AND exited_at IS NULL AND deleted_at IS NULL)",
      2) { bindString(0, poiId); bindString(1, userId) }

  /**
   * True when the user checked in at the POI at or after cooldownStart (epoch ms).
   */
  public fun isPoiOnCooldownForUser(poiId: String, userId: String, cooldownStart: Long): Query<Boolean> =
      ExistsQuery(-1_401_772_918, "isPoiOnCooldownForUser",
      "SELECT EXISTS(SELECT 1 FROM PoiCheckIn WHERE poi_id = ? AND user_id = ? AND checked_in_at >= ? AND deleted_at IS NULL)",
      3) { bindString(0, poiId); bindString(1, userId); bindLong(2, cooldownStart) }

  /**
   * Binds twelve values in column-list order. A repeated id violates the primary key. A null
   * deletedAt, exitedAt or hiddenByUserId is stored as SQL NULL.
   */
  public suspend fun insertPoiCheckIn(
    id: String,
    zoneId: String,
    poiId: String,
    userId: String,
    zoneSequenceId: Long,
    checkedInAt: Long,
    createdAt: Long,
    updatedAt: Long,
    deletedAt: Long?,
    exitedAt: Long?,
    changeId: Long,
    hiddenByUserId: String?,
  ): Long = write(1_688_402_199, """
      |INSERT INTO PoiCheckIn (id, zone_id, poi_id, user_id, zone_sequence_id, checked_in_at, created_at, updated_at, deleted_at, exited_at, change_id, hidden_by_user_id)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 12) {
    bindString(0, id)
    bindString(1, zoneId)
    bindString(2, poiId)
    bindString(3, userId)
    bindLong(4, zoneSequenceId)
    bindLong(5, checkedInAt)
    bindLong(6, createdAt)
    bindLong(7, updatedAt)
    bindLong(8, deletedAt)
    bindLong(9, exitedAt)
    bindLong(10, changeId)
    bindString(11, hiddenByUserId)
  }

  /**
   * Overwrites every column of the row with this id, deleted_at and exited_at included.
   */
  public suspend fun updatePoiCheckInComplete(
    zoneId: String,
    poiId: String,
    userId: String,
    zoneSequenceId: Long,
    checkedInAt: Long,
    createdAt: Long,
    updatedAt: Long,
    deletedAt: Long?,
    exitedAt: Long?,
    changeId: Long,
    hiddenByUserId: String?,
    id: String,
  ): Long = write(-1_060_347_826, """
      |UPDATE PoiCheckIn
      |SET zone_id = ?, poi_id = ?, user_id = ?, zone_sequence_id = ?, checked_in_at = ?, created_at = ?,
      |    updated_at = ?, deleted_at = ?, exited_at = ?, change_id = ?, hidden_by_user_id = ?
      |WHERE id = ?
      """.trimMargin(), 12) {
    bindString(0, zoneId)
    bindString(1, poiId)
    bindString(2, userId)
    bindLong(3, zoneSequenceId)
    bindLong(4, checkedInAt)
    bindLong(5, createdAt)
    bindLong(6, updatedAt)
    bindLong(7, deletedAt)
    bindLong(8, exitedAt)
    bindLong(9, changeId)
    bindString(10, hiddenByUserId)
    // id is the twelfth and last binding because WHERE follows SET, which is why id is the
    // method's last parameter.
    bindString(11, id)
  }

  /**
   * Touches only deleted_at; passing null makes the row visible again to every filtered read.
   */
  public suspend fun softDeletePoiCheckIn(deletedAt: Long?, id: String): Long = write(
      -298_551_307, "UPDATE PoiCheckIn SET deleted_at = ? WHERE id = ?", 2) {
    bindLong(0, deletedAt)
    bindString(1, id)
  }

  /**
   * Touches only exited_at; a non-null value drops the check-in out of
   * selectActiveCheckInsByUserInZone and hasActiveCheckInForUserAtPoi, and null puts it back.
   */
  public suspend fun markCheckInExited(exitedAt: Long?, id: String): Long = write(
      1_125_766_083, "UPDATE PoiCheckIn SET exited_at = ? WHERE id = ?", 2) {
    bindLong(0, exitedAt)
    bindString(1, id)
  }

  /**
   * Hard delete: unlike softDeletePoiCheckIn, the row also disappears from
   * poiCheckInExistsIncludingDeleted.
   */
  public suspend fun deletePoiCheckIn(id: String): Long = write(
      -1_907_352_460, "DELETE FROM PoiCheckIn WHERE id = ?", 1) { bindString(0, id) }

  /**
   * This and the two bulk deletes after it remove rows of any deleted state and notify listeners
   * even when no row matched.
   */
  public suspend fun deletePoiCheckInsByZoneId(zoneId: String): Long = write(
      611_204_985, "DELETE FROM PoiCheckIn WHERE zone_id = ?", 1) { bindString(0, zoneId) }

  public suspend fun deletePoiCheckInsByPoiId(poiId: String): Long = write(
      -742_018_336, "DELETE FROM PoiCheckIn WHERE poi_id = ?", 1) { bindString(0, poiId) }

  public suspend fun deletePoiCheckInsByUserId(userId: String): Long = write(
      1_530_845_771, "DELETE FROM PoiCheckIn WHERE user_id = ?", 1) { bindString(0, userId) }

  /**
   * Empties the table, soft-deleted rows included.
   */
  public suspend fun deleteAllPoiCheckIns(): Long = write(-55_904_123, "DELETE FROM PoiCheckIn", 0) {}

  /**
   * Shared by every write in this class; it returns the row count from the driver.
   */
  private suspend fun write(
    identifier: Int,
    sql: String,
    parameters: Int,
    binders: SqlPreparedStatement.() -> Unit,
  ): Long {
    val result = driver.execute(identifier, sql, parameters, binders).await()
    // Sent only after the await completes, so listeners re-run against committed data; if execute
    // throws, no notification is sent.
    notifyQueries(identifier) { emit -> emit("PoiCheckIn") }
    return result
  }

  /**
   * Cursor indexes 0 to 11 follow the column order of the SELECT in PoiCheckInQuery.
   */
  private fun <T : Any> SqlCursor.map(mapper: (
    String, String, String, String, Long, Long, Long, Long, Long?, Long?, Long, String?,
  ) -> T): T = mapper(
    getString(0)!!,
    getString(1)!!,
    getString(2)!!,
    getString(3)!!,
    getLong(4)!!,
    getLong(5)!!,
    getLong(6)!!,
    getLong(7)!!,
    getLong(8),
    getLong(9),
    getLong(10)!!,
    getString(11)
  )

  /**
   * One class serves every row query here: each selects all columns of PoiCheckIn with its own
   * WHERE/ORDER tail. Listens on every table the SQL reads.
   */
  private inner class PoiCheckInQuery<out T : Any>(
    private val identifier: Int?,
    private val name: String,
    private val tail: String,
    private val parameters: Int,
    private val binders: SqlPreparedStatement.() -> Unit,
    private val tables: Array<String> = arrayOf("PoiCheckIn"),
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // Registers on each table in tables, so selectLatestPoiCheckInPerUserByZoneId also re-runs
    // when a write notifies BlockedUser; every other row query listens on PoiCheckIn alone.
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*tables, listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*tables, listener = listener)
    }

    // trimMargin keeps a trailing newline after FROM PoiCheckIn, so the tail can be appended
    // directly; for example, selectPoiCheckInById runs the SELECT followed by WHERE id = ? AND
    // deleted_at IS NULL on the next line. A null identifier, as passed by selectPoiCheckInsByIds,
    // leaves the statement uncached.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, """
    |SELECT PoiCheckIn.id, PoiCheckIn.zone_id, PoiCheckIn.poi_id, PoiCheckIn.user_id, PoiCheckIn.zone_sequence_id, PoiCheckIn.checked_in_at, PoiCheckIn.created_at, PoiCheckIn.updated_at, PoiCheckIn.deleted_at, PoiCheckIn.exited_at, PoiCheckIn.change_id, PoiCheckIn.hidden_by_user_id FROM PoiCheckIn
    |""".trimMargin() + tail, mapper, parameters, binders)

    override fun toString(): String = "PoiCheckIn.sq:$name"
  }

  /**
   * Runs its SQL as given; EXISTS always returns one row of 0 or 1, so getBoolean(0) is never
   * null. Listens only on PoiCheckIn.
   */
  private inner class ExistsQuery(
    private val identifier: Int,
    private val name: String,
    private val sql: String,
    private val parameters: Int,
    private val binders: SqlPreparedStatement.() -> Unit,
  ) : Query<Boolean>({ cursor -> cursor.getBoolean(0)!! }) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PoiCheckIn", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PoiCheckIn", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, parameters, binders)

    override fun toString(): String = "PoiCheckIn.sq:$name"
  }
}

/*
 * Reads and writes candy schedules in SQLite through the SQLDelight driver. Reads are Query
 * objects that register a listener on the CandySchedule table. Writes all go through the private
 * write helper, which runs the statement and then tells those listeners to re-run. createTable
 * must run before any other statement touches the table. Each statement passes a fixed integer
 * identifier, which the driver can use to cache its prepared statement.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Statements over the CandySchedule table. Every write notifies listeners on "CandySchedule".
 * schedule_date is not written by the inserts here and keeps its column default.
 */
public class CandyScheduleQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes a second call a no-op instead of an error.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS CandySchedule (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  schedule_date TEXT NOT NULL DEFAULT '',
      |  scheduled_at INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * The user's live schedule; with several rows, the latest scheduled_at wins.
   */
  public fun selectCandyScheduleByUserId(userId: String): Query<CandySchedule> =
      SelectCandyScheduleByUserIdQuery(userId) { cursor ->
    CandySchedule(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7)!!
    )
  }

  /**
   * Counts soft-deleted rows too.
   */
  public fun candyScheduleExistsIncludingDeleted(id: String): Query<Boolean> =
      CandyScheduleExistsIncludingDeletedQuery(id) { cursor -> cursor.getBoolean(0)!! }

  /**
   * Returns the driver's affected-row count. A duplicate id, even one that belongs to a
   * soft-deleted row, violates the primary key; candyScheduleExistsIncludingDeleted checks for
   * exactly that.
   */
  public suspend fun insertCandySchedule(
    id: String,
    userId: String,
    scheduledAt: Long,
    createdAt: Long,
    updatedAt: Long,
    deletedAt: Long?,
    changeId: Long,
  ): Long = write(-1_178_603_452, """
      |INSERT INTO CandySchedule (id, user_id, scheduled_at, created_at, updated_at, deleted_at, change_id)
      |VALUES (?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 7) {
    bindString(0, id)
    bindString(1, userId)
    bindLong(2, scheduledAt)
    bindLong(3, createdAt)
    bindLong(4, updatedAt)
    // A null deletedAt binds SQL NULL, so the row counts as live for selectCandyScheduleByUserId.
    bindLong(5, deletedAt)
    bindLong(6, changeId)
  }

  /**
   * Overwrites every written column of the row with this id, deleted_at included.
   */
  public suspend fun updateCandyScheduleComplete(
    userId: String,
    scheduledAt: Long,
    createdAt: Long,
    updatedAt: Long,
    deletedAt: Long?,
    changeId: Long,
    id: String,
  ): Long = write(874_226_915, """
      |UPDATE CandySchedule
      |SET user_id = ?, scheduled_at = ?, created_at = ?, updated_at = ?, deleted_at = ?, change_id = ?
      |WHERE id = ?
      """.trimMargin(), 7) {
    bindString(0, userId)
    bindLong(1, scheduledAt)
    bindLong(2, createdAt)
    bindLong(3, updatedAt)
    bindLong(4, deletedAt)
    bindLong(5, changeId)
    // id binds last because the WHERE placeholder follows the six SET placeholders; binding in any
    // other order would write values into the wrong columns.
    bindString(6, id)
  }

  public suspend fun deleteCandySchedule(id: String): Long = write(
      -406_117_290, "DELETE FROM CandySchedule WHERE id = ?", 1) { bindString(0, id) }

  /**
   * Removes every row, soft-deleted or not, and still notifies listeners even when the table was
   * already empty.
   */
  public suspend fun deleteAllCandySchedules(): Long = write(
      882_305_117, "DELETE FROM CandySchedule", 0) {}

  /**
   * Single write path for this class; it returns the row count from the driver.
   */
  private suspend fun write(
    identifier: Int,
    sql: String,
    parameters: Int,
    binders: SqlPreparedStatement.() -> Unit,
  ): Long {
    val result = driver.execute(identifier, sql, parameters, binders).await()
    // Listeners are notified only after the await completes, so re-running queries see the new
    // data; if execute throws, no notification is sent.
    notifyQueries(identifier) { emit -> emit("CandySchedule") }
    return result
  }

  /**
   * Yields zero rows when the user has no live schedule, otherwise exactly one because of LIMIT 1.
   */
  private inner class SelectCandyScheduleByUserIdQuery<out T : Any>(
    public val userId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CandySchedule", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CandySchedule", listener = listener)
    }

    /**
     * When two live rows share the top scheduled_at, SQLite decides which one is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_560_092_347, """
    |SELECT CandySchedule.id, CandySchedule.user_id, CandySchedule.schedule_date, CandySchedule.scheduled_at, CandySchedule.created_at, CandySchedule.updated_at, CandySchedule.deleted_at, CandySchedule.change_id FROM CandySchedule
    |WHERE user_id = ? AND deleted_at IS NULL
    |ORDER BY scheduled_at DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, userId)
    }

    override fun toString(): String = "CandySchedule.sq:selectCandyScheduleByUserId"
  }

  /**
   * EXISTS always returns exactly one row holding 0 or 1, so getBoolean(0) always has a value to
   * read.
   */
  private inner class CandyScheduleExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CandySchedule", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CandySchedule", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-930_551_604, """SELECT EXISTS(SELECT 1 FROM CandySchedule WHERE id = ?)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "CandySchedule.sq:candyScheduleExistsIncludingDeleted"
  }
}

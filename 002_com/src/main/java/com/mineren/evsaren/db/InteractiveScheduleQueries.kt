/*
 * Wraps the InteractiveSchedule SQLite table in typed calls on a SqlDriver. Writes run through
 * driver.execute, suspend on await, and then call notifyQueries with the table name. Reads are
 * returned as Query objects whose listeners are registered on that same table name, so every write
 * here tells live reads to run again. The other statements assume the table exists, so createTable
 * has to run first on a fresh database. Rows are soft-deleted by setting deleted_at or
 * hard-deleted by removing them, and the two reads treat soft-deleted rows differently.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class InteractiveScheduleQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * A null identifier means the driver does not cache this statement. IF NOT EXISTS makes repeated
   * calls harmless. The result is returned without being awaited, and no listeners are notified.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS InteractiveSchedule (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  user_id TEXT NOT NULL,
      |  candy_scheduled_at INTEGER,
      |  candy_notified_at INTEGER,
      |  note_scheduled_at INTEGER,
      |  note_notified_at INTEGER,
      |  schedule_date TEXT NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * The cursor indices 0 to 10 follow the column order of the SELECT in
   * SelectInteractiveScheduleByUserIdQuery. Columns declared NOT NULL are read with !!, and the
   * nullable timestamp and deleted_at columns are passed through as null. If the two orders drift
   * apart, the wrong values reach the mapper or a !! throws.
   */
  public fun <T : Any> selectInteractiveScheduleByUserId(user_id: String,
      mapper: (
    id: String,
    user_id: String,
    candy_scheduled_at: Long?,
    candy_notified_at: Long?,
    note_scheduled_at: Long?,
    note_notified_at: Long?,
    schedule_date: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectInteractiveScheduleByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Uses the InteractiveSchedule constructor as the mapper, so its parameter order must match the
   * mapper signature above.
   */
  public fun selectInteractiveScheduleByUserId(user_id: String): Query<InteractiveSchedule> =
      selectInteractiveScheduleByUserId(user_id, ::InteractiveSchedule)

  /**
   * SELECT EXISTS always yields exactly one non-null 0 or 1, so the !! cannot fail. Unlike the
   * user lookup, this also counts soft-deleted rows.
   */
  public fun interactiveScheduleExistsIncludingDeleted(id: String): Query<Boolean> =
      InteractiveScheduleExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * The same identifier is given to execute and to notifyQueries. A duplicate id breaks the
   * PRIMARY KEY, so the insert fails and no notification is sent.
   */
  public suspend fun insertInteractiveSchedule(
    id: String,
    user_id: String,
    candy_scheduled_at: Long?,
    candy_notified_at: Long?,
    note_scheduled_at: Long?,
    note_notified_at: Long?,
    schedule_date: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long = driver.execute(1_683_901_867, """
      |INSERT INTO InteractiveSchedule (id, user_id, candy_scheduled_at, candy_notified_at, note_scheduled_at, note_notified_at, schedule_date, created_at, updated_at, deleted_at, change_id)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 11) {
        // Placeholders are bound from index 0 in the order of the INSERT column list, and the
        // count of 11 must match that list.
        var parameterIndex = 0
        bindString(parameterIndex++, id)
        bindString(parameterIndex++, user_id)
        bindLong(parameterIndex++, candy_scheduled_at)
        bindLong(parameterIndex++, candy_notified_at)
        bindLong(parameterIndex++, note_scheduled_at)
        bindLong(parameterIndex++, note_notified_at)
        bindString(parameterIndex++, schedule_date)
        bindLong(parameterIndex++, created_at)
        bindLong(parameterIndex++, updated_at)
        bindLong(parameterIndex++, deleted_at)
        bindLong(parameterIndex++, change_id)
      }.await().also {
        // Runs only after await returns. It emits the table name, so every query listening on
        // InteractiveSchedule re-executes.
        notifyQueries(1_683_901_867) {
            emit -> emit("InteractiveSchedule") }
      }

  /**
   * Every column is overwritten, including created_at. id comes last because the WHERE placeholder
   * follows the ten SET placeholders.
   */
  public suspend fun updateInteractiveScheduleComplete(
    user_id: String,
    candy_scheduled_at: Long?,
    candy_notified_at: Long?,
    note_scheduled_at: Long?,
    note_notified_at: Long?,
    schedule_date: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long = driver.execute(-1776400396, """
      |UPDATE InteractiveSchedule
      |SET user_id = ?,
      |    candy_scheduled_at = ?,
      |    candy_notified_at = ?,
      |    note_scheduled_at = ?,
      |    note_notified_at = ?,
      |    schedule_date = ?,
      |    created_at = ?,
      |    updated_at = ?,
      |    deleted_at = ?,
      |    change_id = ?
      |WHERE id = ?
      """.trimMargin(), 11) {
        // Binding order follows the SET list and then the WHERE id, which differs from the insert
        // order.
        var parameterIndex = 0
        bindString(parameterIndex++, user_id)
        bindLong(parameterIndex++, candy_scheduled_at)
        bindLong(parameterIndex++, candy_notified_at)
        bindLong(parameterIndex++, note_scheduled_at)
        bindLong(parameterIndex++, note_notified_at)
        bindString(parameterIndex++, schedule_date)
        bindLong(parameterIndex++, created_at)
        bindLong(parameterIndex++, updated_at)
        bindLong(parameterIndex++, deleted_at)
        bindLong(parameterIndex++, change_id)
        bindString(parameterIndex++, id)
      }.await().also {
        notifyQueries(-1776400396) {
            emit -> emit("InteractiveSchedule") }
      }

  /**
   * The row stays in the table, so selectInteractiveScheduleByUserId skips it but
   * interactiveScheduleExistsIncludingDeleted still reports it. Passing null for deleted_at makes
   * the row visible again.
   */
  public suspend fun softDeleteInteractiveSchedule(deleted_at: Long?, id: String): Long =
      driver.execute(395_231_983, """
      |UPDATE InteractiveSchedule
      |SET deleted_at = ?
      |WHERE id = ?
      """.trimMargin(), 2) {
        var parameterIndex = 0
        bindLong(parameterIndex++, deleted_at)
        bindString(parameterIndex++, id)
      }.await().also {
        notifyQueries(395_231_983) {
            emit -> emit("InteractiveSchedule") }
      }

  /**
   * Removes the row outright. After this, the exists query returns false for the id.
   */
  public suspend fun deleteInteractiveSchedule(id: String): Long =
      driver.execute(1_924_788_601, """
      |DELETE FROM InteractiveSchedule
      |WHERE id = ?
      """.trimMargin(), 1) {
        var parameterIndex = 0
        bindString(parameterIndex++, id)
      }.await().also {
        notifyQueries(1_924_788_601) {
            emit -> emit("InteractiveSchedule") }
      }

  /**
   * Has no WHERE clause or parameters, so it removes every row, soft-deleted ones included.
   */
  public suspend fun deleteAllInteractiveSchedules(): Long =
      driver.execute(-1_290_577_063, """DELETE FROM InteractiveSchedule""", 0).await().also {
        notifyQueries(-1_290_577_063) {
            emit -> emit("InteractiveSchedule") }
      }

  /**
   * Holds the user_id to bind on each execution. Listeners are keyed on the table name, not on the
   * user, so a write to any row notifies this query.
   */
  private inner class SelectInteractiveScheduleByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("InteractiveSchedule", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("InteractiveSchedule", listener = listener)
    }

    /**
     * deleted_at IS NULL hides soft-deleted rows. LIMIT 1 returns at most one row, and with no
     * ORDER BY, which row wins when a user has several live rows is left to SQLite.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_217_813_541, """
    |SELECT InteractiveSchedule.id, InteractiveSchedule.user_id, InteractiveSchedule.candy_scheduled_at, InteractiveSchedule.candy_notified_at, InteractiveSchedule.note_scheduled_at, InteractiveSchedule.note_notified_at, InteractiveSchedule.schedule_date, InteractiveSchedule.created_at, InteractiveSchedule.updated_at, InteractiveSchedule.deleted_at, InteractiveSchedule.change_id FROM InteractiveSchedule
    |WHERE user_id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
    }

    /**
     * Names the source file and query label.
     */
    override fun toString(): String = "InteractiveSchedule.sq:selectInteractiveScheduleByUserId"
  }

  /**
   * The id is bound on every execution, and the query listens on the whole table just as the user
   * lookup does.
   */
  private inner class InteractiveScheduleExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("InteractiveSchedule", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("InteractiveSchedule", listener = listener)
    }

    /**
     * The inner SELECT has no deleted_at filter, so any row with the id counts.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_568_415_756, """
    |SELECT EXISTS(SELECT 1 FROM InteractiveSchedule WHERE id = ?)
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String =
        "InteractiveSchedule.sq:interactiveScheduleExistsIncludingDeleted"
  }
}

/*
 * Keeps one last synced change id for each pair of user id and table name in a SQLite ChangeSync
 * table, reached through a SqlDelight driver. Reads are returned as Query objects that register
 * listeners under the "ChangeSync" key. Each write is a suspend function that awaits its statement
 * and then notifies that same key, so active queries run again after any upsert or delete.
 * createTable is the only statement here that creates the table, so a new database needs it before
 * any other call.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ChangeSyncQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS lets this run on every start without error. The composite primary key allows at
   * most one row per (user_id, table_name), and upsertChangeSync relies on that to replace rows.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS ChangeSync (
      |  user_id TEXT NOT NULL,
      |  table_name TEXT NOT NULL,
      |  last_synced_change_id INTEGER NOT NULL,
      |  PRIMARY KEY (user_id, table_name)
      |)
      """.trimMargin(), 0)

  /**
   * With no matching row the query yields no rows, so callers must handle a missing id. The
   * non-null assertion holds because the column is NOT NULL.
   */
  public fun getLastSyncedChangeId(user_id: String, table_name: String): Query<Long> =
      GetLastSyncedChangeIdQuery(user_id, table_name) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Runs the same SQL and listens on the same table as getLastSyncedChangeId. Only its statement
   * identifier and toString differ.
   */
  public fun observeLastSyncedChangeId(user_id: String, table_name: String): Query<Long> =
      ObserveLastSyncedChangeIdQuery(user_id, table_name) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The mapper gets the columns in SELECT order. Every assertion holds because all three columns
   * are declared NOT NULL.
   */
  public fun <T : Any> getAllChangeSyncs(user_id: String, mapper: (
    user_id: String,
    table_name: String,
    last_synced_change_id: Long,
  ) -> T): Query<T> = GetAllChangeSyncsQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * Default mapper that packs each row into a ChangeSync.
   */
  public fun getAllChangeSyncs(user_id: String): Query<ChangeSync> = getAllChangeSyncs(user_id) {
      user_id_, table_name, last_synced_change_id ->
    ChangeSync(
      user_id_,
      table_name,
      last_synced_change_id
    )
  }

  /**
   * INSERT OR REPLACE on the primary key acts as an upsert. Calling it with ("u", "t", 5) and then
   * ("u", "t", 9) leaves one row holding 9. The stored value is whatever is passed, even a lower
   * one.
   */
  public suspend fun upsertChangeSync(
    user_id: String,
    table_name: String,
    last_synced_change_id: Long,
  ): Long = driver.execute(
    identifier = 750824581,
    sql = """
        |INSERT OR REPLACE INTO ChangeSync (user_id, table_name, last_synced_change_id)
        |VALUES (?, ?, ?)
        """.trimMargin(),
    parameters = 3,
  ) {
    // Bind indices are zero-based and follow the order of the ? placeholders.
    bindString(0, user_id)
    bindString(1, table_name)
    bindLong(2, last_synced_change_id)
  }.await().also {
    // Notification runs only after await returns, so listeners query again once the row is
    // written.
    notifyQueries(750824581) { emit ->
      emit("ChangeSync")
    }
  }

  /**
   * Returns the number of rows the driver reports as affected, which is 0 when the pair has no
   * row.
   */
  public suspend fun deleteChangeSync(user_id: String, table_name: String): Long = driver.execute(
    identifier = 2123345409,
    sql = """
        |DELETE FROM ChangeSync
        |WHERE user_id = ? AND table_name = ?
        """.trimMargin(),
    parameters = 2,
  ) {
    bindString(0, user_id)
    bindString(1, table_name)
  }.await().also {
    notifyQueries(2123345409) { emit ->
      emit("ChangeSync")
    }
  }

  /**
   * Clears the rows for every table of one user, leaving other users untouched.
   */
  public suspend fun deleteAllChangeSyncs(user_id: String): Long = driver.execute(
    identifier = 1264728989,
    sql = """
        |DELETE FROM ChangeSync
        |WHERE user_id = ?
        """.trimMargin(),
    parameters = 1,
  ) {
    bindString(0, user_id)
  }.await().also {
    notifyQueries(1264728989) { emit ->
      emit("ChangeSync")
    }
  }

  /**
   * Takes no parameters and so needs no binder, and it empties the table for all users.
   */
  public suspend fun deleteAllChangeSyncsGlobally(): Long = driver.execute(
    identifier = 1619027757,
    sql = "DELETE FROM ChangeSync",
    parameters = 0,
  ).await().also {
    notifyQueries(1619027757) { emit ->
      emit("ChangeSync")
    }
  }

  /**
   * Inner class so it can use the outer driver. Its listener key must match the name the write
   * methods emit.
   */
  private inner class GetLastSyncedChangeIdQuery<out T : Any>(
    public val user_id: String,
    public val table_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ChangeSync", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChangeSync", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1392397574,
      sql = """
      |SELECT last_synced_change_id FROM ChangeSync
      |WHERE user_id = ? AND table_name = ?
      |LIMIT 1
      """.trimMargin(),
      mapper = mapper,
      parameters = 2,
    ) {
      bindString(0, user_id)
      bindString(1, table_name)
    }

    override fun toString(): String = "ChangeSync.sq:getLastSyncedChangeId"
  }

  private inner class ObserveLastSyncedChangeIdQuery<out T : Any>(
    public val user_id: String,
    public val table_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ChangeSync", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChangeSync", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 470628044,
      sql = """
      |SELECT last_synced_change_id FROM ChangeSync
      |WHERE user_id = ? AND table_name = ?
      |LIMIT 1
      """.trimMargin(),
      mapper = mapper,
      parameters = 2,
    ) {
      bindString(0, user_id)
      bindString(1, table_name)
    }

    override fun toString(): String = "ChangeSync.sq:observeLastSyncedChangeId"
  }

  private inner class GetAllChangeSyncsQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ChangeSync", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChangeSync", listener = listener)
    }

    /**
     * The SELECT has no ORDER BY, so the order of rows is not fixed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 315749842,
      sql = """
      |SELECT ChangeSync.user_id, ChangeSync.table_name, ChangeSync.last_synced_change_id FROM ChangeSync
      |WHERE user_id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 1,
    ) {
      bindString(0, user_id)
    }

    override fun toString(): String = "ChangeSync.sq:getAllChangeSyncs"
  }
}

/*
 * Reads and writes EventAttendee rows through a SqlDriver, using a nullable deleted_at column to
 * mark rows as soft-deleted. Read methods return Query objects whose SQL runs only when the caller
 * executes them, and every read except eventAttendeeExistsIncludingDeleted skips rows whose
 * deleted_at is set. Each write method runs its statement, suspends until it finishes, then
 * notifies listeners registered under the table name EventAttendee so that live queries re-run.
 * Every query class listens under that same name, so the name must stay identical on both sides.
 * createTable must run before any other call, since no other method creates the table.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Gets notifyQueries and transaction support from SuspendingTransacterImpl, and hands its driver
 * to every nested query class, so reads and writes here share one driver instance.
 */
public class EventAttendeeQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes null where the other statements pass a numeric identifier, with zero parameters. IF NOT
   * EXISTS means a repeat call leaves an existing table and its rows untouched. deleted_at is the
   * only nullable column. The QueryResult is returned without awaiting, so the caller chooses when
   * to wait on it.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS EventAttendee (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  event_id TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  user_id TEXT NOT NULL,
      |  status TEXT NOT NULL,
      |  responded_at INTEGER NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Mapper positions 0 to 10 follow the SELECT column list exactly, so reordering either side
   * breaks the mapping. Every column except deleted_at is NOT NULL in the schema, which is why
   * those reads use !! while index 9 is passed on as Long?. Returns live rows only, most recently
   * updated first. The table array tells the Query factory which table's notifications re-run this
   * query.
   */
  public fun <T : Any> selectAllEventAttendees(mapper: (
    id: String,
    event_id: String,
    zone_id: String,
    user_id: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = Query(-1620678924, arrayOf("EventAttendee"), driver, "EventAttendee.sq",
      "selectAllEventAttendees", """
  |SELECT EventAttendee.id, EventAttendee.event_id, EventAttendee.zone_id, EventAttendee.user_id, EventAttendee.status, EventAttendee.responded_at, EventAttendee.zone_sequence_id, EventAttendee.created_at, EventAttendee.updated_at, EventAttendee.deleted_at, EventAttendee.change_id FROM EventAttendee
  |WHERE deleted_at IS NULL
  |ORDER BY updated_at DESC
  """.trimMargin()) { cursor ->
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
      cursor.getLong(10)!!
    )
  }

  /**
   * Overload that builds EventAttendee values directly, passing the eleven columns in schema
   * order.
   */
  public fun selectAllEventAttendees(): Query<EventAttendee> = selectAllEventAttendees { id,
      event_id, zone_id, user_id, status, responded_at, zone_sequence_id, created_at, updated_at,
      deleted_at, change_id ->
    EventAttendee(
      id,
      event_id,
      zone_id,
      user_id,
      status,
      responded_at,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Yields at most one live row. A soft-deleted id gives an empty result rather than the deleted
   * row. Column mapping matches selectAllEventAttendees index for index.
   */
  public fun <T : Any> selectEventAttendeeById(id: String, mapper: (
    id: String,
    event_id: String,
    zone_id: String,
    user_id: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectEventAttendeeByIdQuery(id) { cursor ->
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
      cursor.getLong(10)!!
    )
  }

  /**
   * The lambda names its first argument id_ so it does not shadow this function's id parameter.
   * id_ is the value read back from the row.
   */
  public fun selectEventAttendeeById(id: String): Query<EventAttendee> =
      selectEventAttendeeById(id) { id_, event_id, zone_id, user_id, status, responded_at,
      zone_sequence_id, created_at, updated_at, deleted_at, change_id ->
    EventAttendee(
      id_,
      event_id,
      zone_id,
      user_id,
      status,
      responded_at,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Returns live attendees of one event in ascending responded_at order, so the earliest response
   * comes first.
   */
  public fun <T : Any> selectEventAttendeesByEventId(event_id: String, mapper: (
    id: String,
    event_id_: String,
    zone_id: String,
    user_id: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectEventAttendeesByEventIdQuery(event_id) { cursor ->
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
      cursor.getLong(10)!!
    )
  }

  /**
   * event_id_ is the column value read from each row, kept separate from the event_id argument
   * used as the filter.
   */
  public fun selectEventAttendeesByEventId(event_id: String): Query<EventAttendee> =
      selectEventAttendeesByEventId(event_id) { id, event_id_, zone_id, user_id, status,
      responded_at, zone_sequence_id, created_at, updated_at, deleted_at, change_id ->
    EventAttendee(
      id,
      event_id_,
      zone_id,
      user_id,
      status,
      responded_at,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Returns live rows for one zone, most recently updated first.
   */
  public fun <T : Any> selectEventAttendeesByZoneId(zone_id: String, mapper: (
    id: String,
    event_id: String,
    zone_id_: String,
    user_id: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectEventAttendeesByZoneIdQuery(zone_id) { cursor ->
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
      cursor.getLong(10)!!
    )
  }

  public fun selectEventAttendeesByZoneId(zone_id: String): Query<EventAttendee> =
      selectEventAttendeesByZoneId(zone_id) { id, event_id, zone_id_, user_id, status,
      responded_at, zone_sequence_id, created_at, updated_at, deleted_at, change_id ->
    EventAttendee(
      id,
      event_id,
      zone_id_,
      user_id,
      status,
      responded_at,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Returns live rows for one user, most recently updated first.
   */
  public fun <T : Any> selectEventAttendeesByUserId(user_id: String, mapper: (
    id: String,
    event_id: String,
    zone_id: String,
    user_id_: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectEventAttendeesByUserIdQuery(user_id) { cursor ->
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
      cursor.getLong(10)!!
    )
  }

  public fun selectEventAttendeesByUserId(user_id: String): Query<EventAttendee> =
      selectEventAttendeesByUserId(user_id) { id, event_id, zone_id, user_id_, status, responded_at,
      zone_sequence_id, created_at, updated_at, deleted_at, change_id ->
    EventAttendee(
      id,
      event_id,
      zone_id,
      user_id_,
      status,
      responded_at,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Looks up a live row for an event and user pair. The SQL has no ORDER BY before LIMIT 1, and
   * nothing in the schema makes the pair unique. If several live rows share the pair, this code
   * does not fix which one comes back.
   */
  public fun <T : Any> selectActiveEventAttendeeForUser(
    event_id: String,
    user_id: String,
    mapper: (
      id: String,
      event_id_: String,
      zone_id: String,
      user_id_: String,
      status: String,
      responded_at: Long,
      zone_sequence_id: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectActiveEventAttendeeForUserQuery(event_id, user_id) { cursor ->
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
      cursor.getLong(10)!!
    )
  }

  /**
   * Forwards both arguments in the order the SQL binds them: event_id first, user_id second.
   */
  public fun selectActiveEventAttendeeForUser(event_id: String, user_id: String):
      Query<EventAttendee> = selectActiveEventAttendeeForUser(event_id, user_id) { id, event_id_,
      zone_id, user_id_, status, responded_at, zone_sequence_id, created_at, updated_at, deleted_at,
      change_id ->
    EventAttendee(
      id,
      event_id_,
      zone_id,
      user_id_,
      status,
      responded_at,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * EXISTS always produces exactly one row holding 0 or 1, so index 0 always has a value and !!
   * holds. Soft-deleted rows count as absent.
   */
  public fun eventAttendeeExists(id: String): Query<Boolean> = EventAttendeeExistsQuery(id) {
      cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Runs the same check without the deleted_at filter. It stays true for soft-deleted rows and
   * becomes false only once a row is removed by a delete method. Example: after
   * softDeleteEventAttendee(5, "a"), eventAttendeeExists("a") is false while this returns true.
   */
  public fun eventAttendeeExistsIncludingDeleted(id: String): Query<Boolean> =
      EventAttendeeExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * COUNT(*) always returns one row, so an event with no live attendees gives 0 rather than an
   * empty result.
   */
  public fun countEventAttendeesByEventId(event_id: String): Query<Long> =
      CountEventAttendeesByEventIdQuery(event_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Uses a plain INSERT with no conflict clause. Inserting an id that already exists, even a
   * soft-deleted one, fails on the primary key. The exception then propagates before notifyQueries
   * runs, so listeners are not told.
   */
  public suspend fun insertEventAttendee(
    id: String,
    event_id: String,
    zone_id: String,
    user_id: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // The same number is passed here and to notifyQueries below. The 11 is the count of ?
    // placeholders and must match the number of bind calls.
    val result = driver.execute(188873291, """
        |INSERT INTO EventAttendee (id, event_id, zone_id, user_id, status, responded_at, zone_sequence_id, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // Bind indexes are zero-based and follow the column list of the INSERT, not the order of
          // this function's parameter names.
          bindString(0, id)
          bindString(1, event_id)
          bindString(2, zone_id)
          bindString(3, user_id)
          bindString(4, status)
          bindLong(5, responded_at)
          bindLong(6, zone_sequence_id)
          bindLong(7, created_at)
          bindLong(8, updated_at)
          // A null deleted_at is stored as SQL NULL, which makes the row visible to the live-row
          // queries from the start.
          bindLong(9, deleted_at)
          bindLong(10, change_id)
        }.await()
    // Runs only after await returns, so listeners re-query after the row is written. The emitted
    // name is the table key every query class listens on.
    notifyQueries(188873291) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Overwrites every column of the row with the given id, including created_at and deleted_at.
   * Callers must therefore pass the current values for any fields they do not mean to change. id
   * comes last because it fills the WHERE placeholder after the ten SET values. Passing a null
   * deleted_at revives a soft-deleted row.
   */
  public suspend fun updateEventAttendeeComplete(
    event_id: String,
    zone_id: String,
    user_id: String,
    status: String,
    responded_at: Long,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    // An id that matches no row changes nothing and raises no error, but listeners are still
    // notified afterwards.
    val result = driver.execute(369494164, """
        |UPDATE EventAttendee
        |SET event_id = ?,
        |    zone_id = ?,
        |    user_id = ?,
        |    status = ?,
        |    responded_at = ?,
        |    zone_sequence_id = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
          bindString(0, event_id)
          bindString(1, zone_id)
          bindString(2, user_id)
          bindString(3, status)
          bindLong(4, responded_at)
          bindLong(5, zone_sequence_id)
          bindLong(6, created_at)
          bindLong(7, updated_at)
          bindLong(8, deleted_at)
          bindLong(9, change_id)
          // Index 10 is the WHERE id placeholder. Moving id elsewhere in the SQL would require
          // moving this bind to match.
          bindString(10, id)
        }.await()
    notifyQueries(369494164) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Marks one row deleted by setting deleted_at and keeps the row itself. Read queries then stop
   * returning it, while eventAttendeeExistsIncludingDeleted still sees it. Because deleted_at is
   * nullable, passing null undoes the soft delete. updated_at and the other columns are left
   * unchanged.
   */
  public suspend fun softDeleteEventAttendee(deleted_at: Long?, id: String): Long {
    val result = driver.execute(-28276721, """
        |UPDATE EventAttendee
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, deleted_at)
          bindString(1, id)
        }.await()
    notifyQueries(-28276721) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Removes the row outright, whether or not it was soft-deleted. Afterwards both exists checks
   * return false for that id.
   */
  public suspend fun deleteEventAttendee(id: String): Long {
    val result = driver.execute(1625297049, """
        |DELETE FROM EventAttendee
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    notifyQueries(1625297049) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Hard-deletes every row for the event, soft-deleted ones included.
   * countEventAttendeesByEventId, by contrast, only counts live rows.
   */
  public suspend fun deleteEventAttendeesByEventId(event_id: String): Long {
    val result = driver.execute(838360868, """
        |DELETE FROM EventAttendee
        |WHERE event_id = ?
        """.trimMargin(), 1) {
          bindString(0, event_id)
        }.await()
    notifyQueries(838360868) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Hard-deletes every row in the zone, live or soft-deleted, then notifies listeners.
   */
  public suspend fun deleteEventAttendeesByZoneId(zone_id: String): Long {
    val result = driver.execute(899144248, """
        |DELETE FROM EventAttendee
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          bindString(0, zone_id)
        }.await()
    notifyQueries(899144248) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Hard-deletes every row for the user, live or soft-deleted, then notifies listeners.
   */
  public suspend fun deleteEventAttendeesByUserId(user_id: String): Long {
    val result = driver.execute(759436951, """
        |DELETE FROM EventAttendee
        |WHERE user_id = ?
        """.trimMargin(), 1) {
          bindString(0, user_id)
        }.await()
    notifyQueries(759436951) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Empties the table but keeps its schema.
   */
  public suspend fun deleteAllEventAttendees(): Long {
    // Passes no bind block because the statement has zero parameters.
    val result = driver.execute(1782753829, """DELETE FROM EventAttendee""", 0).await()
    // Listeners are notified even when the table was already empty.
    notifyQueries(1782753829) { emit ->
      emit("EventAttendee")
    }
    return result
  }

  /**
   * Declared inner so it can use the outer driver. It stores the id so that every re-execution
   * after a table notification binds the same value.
   */
  private inner class SelectEventAttendeeByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the same table name that every write method emits, which is how a write
     * makes this query re-run.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * id is the primary key, so at most one row can match; LIMIT 1 also caps the read at one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(268937434, """
    |SELECT EventAttendee.id, EventAttendee.event_id, EventAttendee.zone_id, EventAttendee.user_id, EventAttendee.status, EventAttendee.responded_at, EventAttendee.zone_sequence_id, EventAttendee.created_at, EventAttendee.updated_at, EventAttendee.deleted_at, EventAttendee.change_id FROM EventAttendee
    |WHERE id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * Label used when the query is printed, made of the source file name and the query name.
     */
    override fun toString(): String = "EventAttendee.sq:selectEventAttendeeById"
  }

  /**
   * Stores event_id for every execution. Its listener wiring is the same as the other query
   * classes.
   */
  private inner class SelectEventAttendeesByEventIdQuery<out T : Any>(
    public val event_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * The filter and ordering here are what selectEventAttendeesByEventId returns: live rows by
     * ascending responded_at.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1702296397, """
    |SELECT EventAttendee.id, EventAttendee.event_id, EventAttendee.zone_id, EventAttendee.user_id, EventAttendee.status, EventAttendee.responded_at, EventAttendee.zone_sequence_id, EventAttendee.created_at, EventAttendee.updated_at, EventAttendee.deleted_at, EventAttendee.change_id FROM EventAttendee
    |WHERE event_id = ? AND deleted_at IS NULL
    |ORDER BY responded_at ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, event_id)
    }

    override fun toString(): String = "EventAttendee.sq:selectEventAttendeesByEventId"
  }

  /**
   * Stores zone_id and rebinds it on each re-run triggered by an EventAttendee notification.
   */
  private inner class SelectEventAttendeesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * Returns live rows for the zone, newest updated_at first, the same order as
     * selectAllEventAttendees.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-291191095, """
    |SELECT EventAttendee.id, EventAttendee.event_id, EventAttendee.zone_id, EventAttendee.user_id, EventAttendee.status, EventAttendee.responded_at, EventAttendee.zone_sequence_id, EventAttendee.created_at, EventAttendee.updated_at, EventAttendee.deleted_at, EventAttendee.change_id FROM EventAttendee
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "EventAttendee.sq:selectEventAttendeesByZoneId"
  }

  /**
   * Stores user_id and rebinds it on each re-run triggered by an EventAttendee notification.
   */
  private inner class SelectEventAttendeesByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * Returns live rows for the user, newest updated_at first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-430898392, """
    |SELECT EventAttendee.id, EventAttendee.event_id, EventAttendee.zone_id, EventAttendee.user_id, EventAttendee.status, EventAttendee.responded_at, EventAttendee.zone_sequence_id, EventAttendee.created_at, EventAttendee.updated_at, EventAttendee.deleted_at, EventAttendee.change_id FROM EventAttendee
    |WHERE user_id = ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "EventAttendee.sq:selectEventAttendeesByUserId"
  }

  /**
   * Holds two parameters. The bind order in execute must match the placeholder order in the WHERE
   * clause.
   */
  private inner class SelectActiveEventAttendeeForUserQuery<out T : Any>(
    public val event_id: String,
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1969630894, """
    |SELECT EventAttendee.id, EventAttendee.event_id, EventAttendee.zone_id, EventAttendee.user_id, EventAttendee.status, EventAttendee.responded_at, EventAttendee.zone_sequence_id, EventAttendee.created_at, EventAttendee.updated_at, EventAttendee.deleted_at, EventAttendee.change_id FROM EventAttendee
    |WHERE event_id = ? AND user_id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      // event_id fills the first placeholder and user_id the second, matching the WHERE clause
      // order.
      bindString(0, event_id)
      bindString(1, user_id)
    }

    override fun toString(): String = "EventAttendee.sq:selectActiveEventAttendeeForUser"
  }

  /**
   * Its mapper turns the single EXISTS column into a Boolean.
   */
  private inner class EventAttendeeExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * id is the only placeholder. The deleted_at IS NULL term is the only difference from the
     * including-deleted variant.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-605253120,
        """SELECT EXISTS(SELECT 1 FROM EventAttendee WHERE id = ? AND deleted_at IS NULL)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "EventAttendee.sq:eventAttendeeExists"
  }

  /**
   * Listens on the same table name, so soft deletes and hard deletes both trigger a re-check.
   */
  private inner class EventAttendeeExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * Has no deleted_at term, so soft-deleted rows still count as existing.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1807584020,
        """SELECT EXISTS(SELECT 1 FROM EventAttendee WHERE id = ?)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "EventAttendee.sq:eventAttendeeExistsIncludingDeleted"
  }

  /**
   * Stores event_id for the count. Every write to the table triggers a recount through the shared
   * listener key.
   */
  private inner class CountEventAttendeesByEventIdQuery<out T : Any>(
    public val event_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EventAttendee", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EventAttendee", listener = listener)
    }

    /**
     * Applies the same live-row filter as selectEventAttendeesByEventId, so for the same event the
     * count equals the length of that list.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-616420576, """
    |SELECT COUNT(*) FROM EventAttendee
    |WHERE event_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, event_id)
    }

    override fun toString(): String = "EventAttendee.sq:countEventAttendeesByEventId"
  }
}

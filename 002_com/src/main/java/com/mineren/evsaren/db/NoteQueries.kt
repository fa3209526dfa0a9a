/*
 * Defines the SQL for a Note table over a SQLDelight SqlDriver: schema creation, row-returning
 * selects, two boolean existence checks and suspending writes. Reads return lazy Query objects
 * built from private inner classes; each binds its parameters only when executed and registers
 * listeners under the table key "Note". Every write awaits its statement and then emits "Note"
 * through notifyQueries, which is how those listening queries learn to re-run. All selects except
 * noteExistsIncludingDeleted skip rows whose deleted_at is set, and on a fresh database
 * createTable has to run first, since every other statement names the Note table.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends SuspendingTransacterImpl, which supplies the driver field used throughout, plus
 * notifyQueries and suspending transaction support for callers that group several writes.
 */
public class NoteQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes a null identifier, so the driver keeps no cached prepared statement for it; IF NOT
   * EXISTS makes repeat calls a no-op. The result is returned without await and no listeners are
   * notified. The v2 content and nonce columns, deleted_at and hidden_by_user_id are the only
   * nullable columns.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Note (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  author_id TEXT NOT NULL,
      |  note_date TEXT NOT NULL,
      |  encrypted_content BLOB NOT NULL,
      |  nonce BLOB NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  submitted_at INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  encrypted_content_v2 BLOB,
      |  nonce_v2 BLOB,
      |  hidden_by_user_id TEXT
      |)
      """.trimMargin(), 0)

  /**
   * Cursor indices 0 to 14 follow the column order of the SELECT in SelectNoteByIdQuery, so
   * reordering that SQL means reordering these reads. The !! reads match NOT NULL columns; the
   * five nullable columns are passed through as read. Because id is the primary key and
   * soft-deleted rows are filtered, the query yields zero or one row.
   */
  public fun <T : Any> selectNoteById(id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    note_date: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_v2: ByteArray?,
    nonce_v2: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectNoteByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)!!,
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * Convenience overload that maps each row straight into Note; the lambda names its first value
   * id_ so it does not shadow the id parameter.
   */
  public fun selectNoteById(id: String): Query<Note> = selectNoteById(id) { id_, zone_id,
      author_id, note_date, encrypted_content, nonce, zone_sequence_id, submitted_at, created_at,
      updated_at, deleted_at, change_id, encrypted_content_v2, nonce_v2, hidden_by_user_id ->
    Note(
      id_,
      zone_id,
      author_id,
      note_date,
      encrypted_content,
      nonce,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_v2,
      nonce_v2,
      hidden_by_user_id
    )
  }

  /**
   * Same cursor-to-mapper layout as selectNoteById; rows come back newest zone_sequence_id first
   * and exclude soft-deleted notes.
   */
  public fun <T : Any> selectNotesByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    note_date: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_v2: ByteArray?,
    nonce_v2: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectNotesByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)!!,
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * Note-building overload; zone_id_ avoids shadowing the zone_id parameter.
   */
  public fun selectNotesByZoneId(zone_id: String): Query<Note> = selectNotesByZoneId(zone_id) { id,
      zone_id_, author_id, note_date, encrypted_content, nonce, zone_sequence_id, submitted_at,
      created_at, updated_at, deleted_at, change_id, encrypted_content_v2, nonce_v2,
      hidden_by_user_id ->
    Note(
      id,
      zone_id_,
      author_id,
      note_date,
      encrypted_content,
      nonce,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_v2,
      nonce_v2,
      hidden_by_user_id
    )
  }

  /**
   * Both filters must match, and the SQL has no ORDER BY, so row order is whatever SQLite returns.
   */
  public fun <T : Any> selectNotesByAuthorAndZone(
    author_id: String,
    zone_id: String,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      note_date: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      zone_sequence_id: Long,
      submitted_at: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
      encrypted_content_v2: ByteArray?,
      nonce_v2: ByteArray?,
      hidden_by_user_id: String?,
    ) -> T,
  ): Query<T> = SelectNotesByAuthorAndZoneQuery(author_id, zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)!!,
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  /**
   * Note-building overload; the trailing underscores avoid shadowing the two parameters.
   */
  public fun selectNotesByAuthorAndZone(author_id: String, zone_id: String): Query<Note> =
      selectNotesByAuthorAndZone(author_id, zone_id) { id, zone_id_, author_id_, note_date,
      encrypted_content, nonce, zone_sequence_id, submitted_at, created_at, updated_at, deleted_at,
      change_id, encrypted_content_v2, nonce_v2, hidden_by_user_id ->
    Note(
      id,
      zone_id_,
      author_id_,
      note_date,
      encrypted_content,
      nonce,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_v2,
      nonce_v2,
      hidden_by_user_id
    )
  }

  /**
   * Yields at most one row, the author's non-deleted note with the largest submitted_at; with no
   * such note the query is empty.
   */
  public fun <T : Any> selectLatestNoteByAuthorId(author_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    note_date: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_v2: ByteArray?,
    nonce_v2: ByteArray?,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectLatestNoteByAuthorIdQuery(author_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)!!,
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getString(14)
    )
  }

  public fun selectLatestNoteByAuthorId(author_id: String): Query<Note> =
      selectLatestNoteByAuthorId(author_id) { id, zone_id, author_id_, note_date, encrypted_content,
      nonce, zone_sequence_id, submitted_at, created_at, updated_at, deleted_at, change_id,
      encrypted_content_v2, nonce_v2, hidden_by_user_id ->
    Note(
      id,
      zone_id,
      author_id_,
      note_date,
      encrypted_content,
      nonce,
      zone_sequence_id,
      submitted_at,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      encrypted_content_v2,
      nonce_v2,
      hidden_by_user_id
    )
  }

  /**
   * The EXISTS query always returns exactly one row of 0 or 1, so the !! cannot meet an empty
   * cursor. It has no deleted_at filter, so a soft-deleted id still reports true while
   * selectNoteById finds nothing.
   */
  public fun noteExistsIncludingDeleted(id: String): Query<Boolean> =
      NoteExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Unlike noteExistsIncludingDeleted, soft-deleted notes do not count here.
   */
  public fun userHasAnyNoteInZone(author_id: String, zone_id: String): Query<Boolean> =
      UserHasAnyNoteInZoneQuery(author_id, zone_id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Returns the row count the driver reports for the insert. A duplicate id breaks the primary
   * key, and that failure surfaces from await before notifyQueries runs, so listeners are not
   * told.
   */
  public suspend fun insertNote(
    id: String,
    zone_id: String,
    author_id: String,
    note_date: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_v2: ByteArray?,
    nonce_v2: ByteArray?,
    hidden_by_user_id: String?,
  ): Long {
    // The identifier is the driver's cache key for this prepared statement; bind indices 0 to 14
    // follow the column list in the INSERT.
    val result = driver.execute(-1050366755, """
        |INSERT INTO Note (id, zone_id, author_id, note_date, encrypted_content, nonce, zone_sequence_id, submitted_at, created_at, updated_at, deleted_at, change_id, encrypted_content_v2, nonce_v2, hidden_by_user_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
          bindString(0, id)
          bindString(1, zone_id)
          bindString(2, author_id)
          bindString(3, note_date)
          bindBytes(4, encrypted_content)
          bindBytes(5, nonce)
          bindLong(6, zone_sequence_id)
          bindLong(7, submitted_at)
          bindLong(8, created_at)
          bindLong(9, updated_at)
          bindLong(10, deleted_at)
          bindLong(11, change_id)
          bindBytes(12, encrypted_content_v2)
          bindBytes(13, nonce_v2)
          bindString(14, hidden_by_user_id)
        }.await()
    // Emitting "Note" wakes every listener registered under that key, so all open Note queries
    // re-run regardless of which row changed.
    notifyQueries(-1050366755) { emit ->
      emit("Note")
    }
    return result
  }

  /**
   * Overwrites every column, created_at included, of the row matching id. The id parameter comes
   * last because its placeholder is the WHERE clause after the fourteen SET placeholders. An
   * unknown id updates zero rows and still notifies listeners.
   */
  public suspend fun updateNoteComplete(
    zone_id: String,
    author_id: String,
    note_date: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    submitted_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    encrypted_content_v2: ByteArray?,
    nonce_v2: ByteArray?,
    hidden_by_user_id: String?,
    id: String,
  ): Long {
    // Bind indices 0 to 13 fill the SET list in order and index 14 fills WHERE id.
    val result = driver.execute(-93654202, """
        |UPDATE Note
        |SET zone_id = ?,
        |    author_id = ?,
        |    note_date = ?,
        |    encrypted_content = ?,
        |    nonce = ?,
        |    zone_sequence_id = ?,
        |    submitted_at = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    encrypted_content_v2 = ?,
        |    nonce_v2 = ?,
        |    hidden_by_user_id = ?
        |WHERE id = ?
        """.trimMargin(), 15) {
          bindString(0, zone_id)
          bindString(1, author_id)
          bindString(2, note_date)
          bindBytes(3, encrypted_content)
          bindBytes(4, nonce)
          bindLong(5, zone_sequence_id)
          bindLong(6, submitted_at)
          bindLong(7, created_at)
          bindLong(8, updated_at)
          bindLong(9, deleted_at)
          bindLong(10, change_id)
          bindBytes(11, encrypted_content_v2)
          bindBytes(12, nonce_v2)
          bindString(13, hidden_by_user_id)
          bindString(14, id)
        }.await()
    notifyQueries(-93654202) { emit ->
      emit("Note")
    }
    return result
  }

  /**
   * Setting deleted_at, for example to 1000, hides the row from the filtered selects while
   * noteExistsIncludingDeleted still sees it. Because the parameter is nullable, passing null
   * clears the mark and makes the note visible again.
   */
  public suspend fun softDeleteNote(deleted_at: Long?, id: String): Long {
    val result = driver.execute(-1875103335, """
        |UPDATE Note
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, deleted_at)
          bindString(1, id)
        }.await()
    notifyQueries(-1875103335) { emit ->
      emit("Note")
    }
    return result
  }

  /**
   * Removes the row outright, so afterwards even noteExistsIncludingDeleted reports false; the
   * result is the affected row count, 0 for an unknown id.
   */
  public suspend fun deleteNote(id: String): Long {
    val result = driver.execute(-251943217, """
        |DELETE FROM Note
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }.await()
    notifyQueries(-251943217) { emit ->
      emit("Note")
    }
    return result
  }

  /**
   * No parameters are bound, hence the count of 0; the result is the number of rows removed, and
   * listeners are notified even when the table was already empty.
   */
  public suspend fun deleteAllNotes(): Long {
    val result = driver.execute(1_430_118_201, """DELETE FROM Note""", 0).await()
    notifyQueries(1_430_118_201) { emit ->
      emit("Note")
    }
    return result
  }

  /**
   * Inner so it can reach the enclosing driver. The id is fixed when the Query is built, so each
   * instance always re-runs for the same note.
   */
  private inner class SelectNoteByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The "Note" key here must match the name the write methods emit, or this query would never be
     * told to refresh.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Note", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Note", listener = listener)
    }

    /**
     * The driver calls this on each execution, binding id afresh; the mapper given here is the
     * driver-level one that wraps the row mapper passed to the constructor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-581024366, """
    |SELECT Note.id, Note.zone_id, Note.author_id, Note.note_date, Note.encrypted_content, Note.nonce, Note.zone_sequence_id, Note.submitted_at, Note.created_at, Note.updated_at, Note.deleted_at, Note.change_id, Note.encrypted_content_v2, Note.nonce_v2, Note.hidden_by_user_id FROM Note
    |WHERE id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Note.sq:selectNoteById"
  }

  private inner class SelectNotesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Note", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Note", listener = listener)
    }

    /**
     * Descending order puts the highest sequence first, so rows with zone_sequence_id 3, 7 and 5
     * come back as 7, 5, 3.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1963678993, """
    |SELECT Note.id, Note.zone_id, Note.author_id, Note.note_date, Note.encrypted_content, Note.nonce, Note.zone_sequence_id, Note.submitted_at, Note.created_at, Note.updated_at, Note.deleted_at, Note.change_id, Note.encrypted_content_v2, Note.nonce_v2, Note.hidden_by_user_id FROM Note
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY zone_sequence_id DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "Note.sq:selectNotesByZoneId"
  }

  private inner class SelectNotesByAuthorAndZoneQuery<out T : Any>(
    public val author_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Note", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Note", listener = listener)
    }

    /**
     * Bind index 0 is author_id and index 1 is zone_id, matching the placeholder order in the
     * WHERE clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1447324754, """
    |SELECT Note.id, Note.zone_id, Note.author_id, Note.note_date, Note.encrypted_content, Note.nonce, Note.zone_sequence_id, Note.submitted_at, Note.created_at, Note.updated_at, Note.deleted_at, Note.change_id, Note.encrypted_content_v2, Note.nonce_v2, Note.hidden_by_user_id FROM Note
    |WHERE author_id = ? AND zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 2) {
      bindString(0, author_id)
      bindString(1, zone_id)
    }

    override fun toString(): String = "Note.sq:selectNotesByAuthorAndZone"
  }

  private inner class SelectLatestNoteByAuthorIdQuery<out T : Any>(
    public val author_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Note", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Note", listener = listener)
    }

    /**
     * Sorting by submitted_at descending and taking one row picks the latest. With submitted_at
     * 100 and 250 the 250 row wins; a soft-deleted row at 300 is filtered out before sorting, and
     * ties have no defined winner.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1054703580, """
    |SELECT Note.id, Note.zone_id, Note.author_id, Note.note_date, Note.encrypted_content, Note.nonce, Note.zone_sequence_id, Note.submitted_at, Note.created_at, Note.updated_at, Note.deleted_at, Note.change_id, Note.encrypted_content_v2, Note.nonce_v2, Note.hidden_by_user_id FROM Note
    |WHERE author_id = ? AND deleted_at IS NULL
    |ORDER BY submitted_at DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, author_id)
    }

    override fun toString(): String = "Note.sq:selectLatestNoteByAuthorId"
  }

  private inner class NoteExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Note", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Note", listener = listener)
    }

    /**
     * Only the id is tested, with no deleted_at condition, which is what separates this check from
     * the filtered selects.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1757288084, """SELECT EXISTS(SELECT 1 FROM Note WHERE id = ?)""", mapper,
        1) {
      bindString(0, id)
    }

    override fun toString(): String = "Note.sq:noteExistsIncludingDeleted"
  }

  private inner class UserHasAnyNoteInZoneQuery<out T : Any>(
    public val author_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Note", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Note", listener = listener)
    }

    /**
     * EXISTS stops at the first matching row, so the answer does not depend on how many notes the
     * author has in the zone.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2049992082, """
    |SELECT EXISTS(
    |    SELECT 1 FROM Note
    |    WHERE author_id = ? AND zone_id = ? AND deleted_at IS NULL
    |)
    """.trimMargin(), mapper, 2) {
      bindString(0, author_id)
      bindString(1, zone_id)
    }

    override fun toString(): String = "Note.sq:userHasAnyNoteInZone"
  }
}

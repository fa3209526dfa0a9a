/*
 * Stores encrypted chat messages in one SQLite table, Message, through a SQLDelight driver, and
 * turns its rows into Message objects or into values built by the caller. Each read returns a
 * Query whose execute runs its SQL with bound arguments, and whose listener hooks attach to the
 * "Message" table. Each insert, update and delete awaits driver.execute and then calls
 * notifyQueries with that same table name, so every live Query over Message is told to re-run.
 * Most reads skip rows whose deleted_at is set, but selectMessagesSince and
 * messageExistsIncludingDeleted also see them. The table must exist, through createTable or
 * otherwise, before the other statements run.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * SuspendingTransacterImpl supplies the driver used by every method and inner query class here,
 * along with notifyQueries, createArguments and transaction support. The class keeps no state of
 * its own.
 */
public class MessageQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Passes a null identifier and zero parameters, so the driver keeps no prepared statement for
   * this SQL. IF NOT EXISTS makes a second call do nothing instead of failing. The result is
   * returned without being awaited, and no listeners are notified. Because id is the primary key,
   * no two rows can share an id. edited_at and deleted_at are the only nullable columns, which is
   * why the mappers read them without !!.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Message (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  author_id TEXT NOT NULL,
      |  encrypted_content BLOB NOT NULL,
      |  nonce BLOB NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  sent_at INTEGER NOT NULL,
      |  edited_at INTEGER,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Query(...) builds a query that listens on "Message", and the lambda turns one cursor row into
   * T. Cursor indexes 0 to 10 follow the SELECT column order, so the column list, the mapper
   * parameters and these reads must change together. The !! on NOT NULL columns throws if a row
   * holds null there. Soft-deleted rows are dropped, and rows from all zones come back in
   * ascending zone_sequence_id, e.g. sequences 3, 1, 2 come back as 1, 2, 3.
   */
  public fun <T : Any> selectAllMessages(mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = Query(-319975602, arrayOf("Message"), driver, "Message.sq",
      "selectAllMessages", """
  |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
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
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Fixes the mapper to build Message and forwards the eleven values in column order.
   */
  public fun selectAllMessages(): Query<Message> = selectAllMessages { id, zone_id, author_id,
      encrypted_content, nonce, zone_sequence_id, sent_at, edited_at, updated_at, deleted_at,
      change_id ->
    Message(
      id,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * The author's live messages, oldest first by zone_sequence_id.
   */
  public fun <T : Any> selectMessagesByAuthorId(author_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectMessagesByAuthorIdQuery(author_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * The Message constructor reference is the mapper, so Message must take the eleven values in the
   * same order and types as the mapper signature, or this line does not compile.
   */
  public fun selectMessagesByAuthorId(author_id: String): Query<Message> =
      selectMessagesByAuthorId(author_id, ::Message)

  /**
   * Rows updated after updatedAt, soft-deleted ones included, oldest update first, at most value_
   * rows.
   */
  public fun <T : Any> selectMessagesSince(
    updatedAt: Long,
    value_: Long,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      zone_sequence_id: Long,
      sent_at: Long,
      edited_at: Long?,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectMessagesSinceQuery(updatedAt, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Same constructor-reference shortcut. value_ becomes the SQL LIMIT, so 0 yields no rows, and
   * SQLite treats a negative LIMIT as no limit.
   */
  public fun selectMessagesSince(updatedAt: Long, value_: Long): Query<Message> =
      selectMessagesSince(updatedAt, value_, ::Message)

  /**
   * Returns at most one live row by primary key. A soft-deleted id and a missing id both give no
   * row, so messageExistsIncludingDeleted is the call that tells them apart.
   */
  public fun <T : Any> selectMessageById(id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectMessageByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * The lambda names its first parameter id_ because id is already the function's own parameter.
   */
  public fun selectMessageById(id: String): Query<Message> = selectMessageById(id) { id_,
      zone_id, author_id, encrypted_content, nonce, zone_sequence_id, sent_at, edited_at,
      updated_at, deleted_at, change_id ->
    Message(
      id_,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Get messages for a zone ordered by zone_sequence_id ASC.
   */
  public fun <T : Any> selectMessagesByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectMessagesByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Get messages for a zone ordered by zone_sequence_id ASC.
   */
  public fun selectMessagesByZoneId(zone_id: String): Query<Message> =
      selectMessagesByZoneId(zone_id) { id, zone_id_, author_id, encrypted_content, nonce,
      zone_sequence_id, sent_at, edited_at, updated_at, deleted_at, change_id ->
    Message(
      id,
      zone_id_,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Get messages for a zone with pagination.
   */
  public fun <T : Any> selectMessagesByZoneIdPaginated(
    zone_id: String,
    zone_sequence_id: Long,
    value: Long,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      zone_sequence_id: Long,
      sent_at: Long,
      edited_at: Long?,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectMessagesByZoneIdPaginatedQuery(zone_id, zone_sequence_id, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Get messages for a zone with pagination.
   */
  public fun selectMessagesByZoneIdPaginated(
    zone_id: String,
    zone_sequence_id: Long,
    value_: Long,
  ): Query<Message> = selectMessagesByZoneIdPaginated(zone_id, zone_sequence_id, value_) { id,
      zone_id_2, author_id, encrypted_content, nonce, zone_sequence_id_, sent_at, edited_at,
      updated_at, deleted_at, change_id ->
    Message(
      id,
      zone_id_2,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id_,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Get messages after a given zone_sequence_id.
   */
  public fun <T : Any> selectMessagesByZoneSequenceId(
    zone_sequence_id: Long,
    value: Long,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      zone_sequence_id: Long,
      sent_at: Long,
      edited_at: Long?,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectMessagesByZoneSequenceIdQuery(zone_sequence_id, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Get messages after a given zone_sequence_id.
   */
  public fun selectMessagesByZoneSequenceId(zone_sequence_id: Long, value_: Long):
      Query<Message> = selectMessagesByZoneSequenceId(zone_sequence_id,
      value_) { id, zone_id, author_id, encrypted_content, nonce, zone_sequence_id__,
      sent_at, edited_at, updated_at, deleted_at, change_id ->
    Message(
      id,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id__,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Get latest message in a zone.
   */
  public fun <T : Any> selectLatestMessageByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectLatestMessageByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Get latest message in a zone.
   */
  public fun selectLatestMessageByZoneId(zone_id: String): Query<Message> =
      selectLatestMessageByZoneId(zone_id) { id, zone_id_, author_id, encrypted_content, nonce,
      zone_sequence_id, sent_at, edited_at, updated_at, deleted_at, change_id ->
    Message(
      id,
      zone_id_,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Get latest N messages in a zone.
   */
  public fun <T : Any> selectLatestMessagesByZoneId(
    zone_id: String,
    value: Long,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      zone_sequence_id: Long,
      sent_at: Long,
      edited_at: Long?,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectLatestMessagesByZoneIdQuery(zone_id, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Get latest N messages in a zone.
   */
  public fun selectLatestMessagesByZoneId(zone_id: String, value_: Long): Query<Message> =
      selectLatestMessagesByZoneId(zone_id, value_) { id, zone_id__, author_id, encrypted_content,
      nonce, zone_sequence_id, sent_at, edited_at, updated_at, deleted_at, change_id ->
    Message(
      id,
      zone_id__,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Check if message exists and is not deleted.
   */
  public fun messageExists(id: String): Query<Boolean> = MessageExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Check if message exists (including deleted).
   */
  public fun messageExistsIncludingDeleted(id: String): Query<Boolean> =
      MessageExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Count messages in a zone.
   */
  public fun countMessagesByZoneId(zone_id: String): Query<Long> = CountMessagesByZoneIdQuery(zone_id) {
      // COUNT(*) always yields exactly one row, so reading column 0 with !! never meets a missing
      // value. A zone with no live messages gives 0.
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Get messages by multiple IDs.
   */
  public fun <T : Any> selectMessagesByIds(id: Collection<String>, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectMessagesByIdsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      cursor.getLong(9),
      cursor.getLong(10)!!
    )
  }

  /**
   * Get messages by multiple IDs.
   */
  public fun selectMessagesByIds(id: Collection<String>): Query<Message> =
      selectMessagesByIds(id) { id_, zone_id, author_id, encrypted_content, nonce, zone_sequence_id,
      sent_at, edited_at, updated_at, deleted_at, change_id ->
    Message(
      id_,
      zone_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      edited_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Inserts one complete row and returns the row count the driver reports once the statement
   * finishes. The caller supplies every column, including updated_at and change_id, and nothing
   * here fills in defaults. Reusing an existing id breaks the primary key, so execute fails. The
   * exception then leaves before notifyQueries, and no listener is told.
   */
  public suspend fun insertMessage(
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // The same identifier is passed to notifyQueries below. The 11 is the placeholder count and
    // matches the eleven bind calls.
    val result = driver.execute(1363647851, """
        |INSERT INTO Message (id, zone_id, author_id, encrypted_content, nonce, zone_sequence_id, sent_at, edited_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // parameterIndex starts at 0 and each bind increments it, so the binds must follow the
          // column list: id fills the first ? and change_id fills the eleventh.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, author_id)
          bindBytes(parameterIndex++, encrypted_content)
          bindBytes(parameterIndex++, nonce)
          bindLong(parameterIndex++, zone_sequence_id)
          bindLong(parameterIndex++, sent_at)
          // bindLong accepts null and stores SQL NULL, e.g. for a message never edited. deleted_at
          // two lines below works the same way.
          bindLong(parameterIndex++, edited_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
        }.await()
    // Runs only after await, so listeners re-run against a finished statement. Every Query class
    // here listens on "Message", so all of them are invalidated, not only those touching the
    // changed zone.
    notifyQueries(1363647851) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Rewrites the mutable columns of one row by id and leaves zone_id, author_id, zone_sequence_id
   * and sent_at as they were. An unknown id changes nothing and returns 0, but listeners are still
   * notified. A non-null deleted_at soft-deletes the row in the same statement, and null revives a
   * soft-deleted one.
   */
  public suspend fun updateMessage(
    encrypted_content: ByteArray,
    nonce: ByteArray,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    // Seven placeholders: six SET values, then id for the WHERE clause.
    val result = driver.execute(379204955, """
        |UPDATE Message
        |SET encrypted_content = ?,
        |    nonce = ?,
        |    edited_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          // Binds follow the SET list and end with id, which is why id is the method's last
          // parameter. Moving it would shift every value by one column.
          var parameterIndex = 0
          bindBytes(parameterIndex++, encrypted_content)
          bindBytes(parameterIndex++, nonce)
          bindLong(parameterIndex++, edited_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(379204955) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Overwrites every column except id, so a row can move to another zone or author or get a new
   * zone_sequence_id. It returns the changed-row count, which is 0 when id is absent. It never
   * inserts, so nothing is stored for a missing id.
   */
  public suspend fun updateMessageComplete(
    zone_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    edited_at: Long?,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    val result = driver.execute(-1677181004, """
        |UPDATE Message
        |SET zone_id = ?,
        |    author_id = ?,
        |    encrypted_content = ?,
        |    nonce = ?,
        |    zone_sequence_id = ?,
        |    sent_at = ?,
        |    edited_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
          // Binds follow the SET order, then id for WHERE, giving eleven binds for the eleven
          // placeholders declared with execute.
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, author_id)
          bindBytes(parameterIndex++, encrypted_content)
          bindBytes(parameterIndex++, nonce)
          bindLong(parameterIndex++, zone_sequence_id)
          bindLong(parameterIndex++, sent_at)
          bindLong(parameterIndex++, edited_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-1677181004) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Changes only deleted_at, leaving updated_at and change_id as they are. A null deleted_at
   * clears the mark, and the row shows up again in the live reads. The result is 1 for a matching
   * id and 0 otherwise, since id is the primary key.
   */
  public suspend fun softDeleteMessage(deleted_at: Long?, id: String): Long {
    // Two placeholders: the new deleted_at, then the id.
    val result = driver.execute(778723247, """
        |UPDATE Message
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(778723247) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Removes the row for good, unlike softDeleteMessage. Afterwards even
   * messageExistsIncludingDeleted returns false for that id. Returns 1 or 0.
   */
  public suspend fun deleteMessage(id: String): Long {
    val result = driver.execute(1670383161, """
        |DELETE FROM Message
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1670383161) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Hard-deletes every row of the zone, soft-deleted ones included, because the WHERE has no
   * deleted_at test. The result counts all removed rows, e.g. 3 for a zone holding 2 live messages
   * and 1 soft-deleted one.
   */
  public suspend fun deleteMessagesByZoneId(zone_id: String): Long {
    val result = driver.execute(-1091422056, """
        |DELETE FROM Message
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }.await()
    notifyQueries(-1091422056) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Empties the table with no WHERE. The table itself stays, so createTable is not needed again.
   */
  public suspend fun deleteAllMessages(): Long {
    // No bind block is passed because the statement has no placeholders.
    val result = driver.execute(-1773909185, """DELETE FROM Message""", 0).await()
    notifyQueries(-1773909185) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Hard-deletes every row by this author across all zones, soft-deleted ones included.
   */
  public suspend fun deleteMessagesByAuthorId(author_id: String): Long {
    // The SQL fits on one line, so no trimMargin is applied.
    val result = driver.execute(-299412873, """DELETE FROM Message WHERE author_id = ?""", 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, author_id)
        }.await()
    notifyQueries(-299412873) { emit ->
      emit("Message")
    }
    return result
  }

  /**
   * Each inner query class keeps its arguments as vals, so every re-run after a notification binds
   * the same values. Being inner gives it the outer driver. addListener and removeListener
   * subscribe to "Message", the name every write passes to notifyQueries.
   */
  private inner class SelectMessageByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    /**
     * The mapper here produces a QueryResult over the whole cursor for the Query base class, which
     * applies the per-row mapper given to the constructor. LIMIT 1 stops at the first match, and
     * with id as primary key only one row can match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-905357894,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE id = ? AND deleted_at IS NULL
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Reports the source file and label, the same pair selectAllMessages passes to Query(...).
     */
    override fun toString(): String = "Message.sq:selectMessageById"
  }

  /**
   * Live rows of one zone in ascending sequence. There is no LIMIT, so the whole zone is read at
   * once. SelectMessagesByZoneIdPaginatedQuery is the bounded form.
   */
  private inner class SelectMessagesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1292641769,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE zone_id = ? AND deleted_at IS NULL
        |ORDER BY zone_sequence_id ASC
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Message.sq:selectMessagesByZoneId"
  }

  /**
   * Keyset page within one zone: zone_sequence_id is an exclusive lower bound and value is the
   * page size. With bound 10, value 3 and live sequences 8, 11, 12, 15, 20, the page is 11, 12,
   * 15, and passing 15 next gives 20. Soft-deleted rows are skipped and do not count toward the
   * limit.
   */
  private inner class SelectMessagesByZoneIdPaginatedQuery<out T : Any>(
    public val zone_id: String,
    public val zone_sequence_id: Long,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1214563044,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE zone_id = ?
        |  AND deleted_at IS NULL
        |  AND zone_sequence_id > ?
        |ORDER BY zone_sequence_id ASC
        |LIMIT ?
        """.trimMargin(), mapper, 3) {
      // Binds follow the placeholders: the zone, then the exclusive bound, then the LIMIT.
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
      bindLong(parameterIndex++, zone_sequence_id)
      bindLong(parameterIndex++, value)
    }

    override fun toString(): String = "Message.sq:selectMessagesByZoneIdPaginated"
  }

  /**
   * Uses the same keyset paging but has no zone filter, so rows from every zone mix in one
   * ascending zone_sequence_id order. For example, after bound 5 with limit 2, sequence 6 from one
   * zone and 7 from another both qualify.
   */
  private inner class SelectMessagesByZoneSequenceIdQuery<out T : Any>(
    public val zone_sequence_id: Long,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(817299338,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE zone_sequence_id > ? AND deleted_at IS NULL
        |ORDER BY zone_sequence_id ASC
        |LIMIT ?
        """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindLong(parameterIndex++, zone_sequence_id)
      bindLong(parameterIndex++, value)
    }

    override fun toString(): String = "Message.sq:selectMessagesByZoneSequenceId"
  }

  /**
   * DESC with LIMIT 1 picks the live row with the highest zone_sequence_id in the zone. A zone
   * with no rows, or only soft-deleted ones, yields no row.
   */
  private inner class SelectLatestMessageByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-961820737,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE zone_id = ? AND deleted_at IS NULL
        |ORDER BY zone_sequence_id DESC
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Message.sq:selectLatestMessageByZoneId"
  }

  /**
   * Rows come back newest first. With value 2 over live sequences 1 to 5 the result is 5 then 4,
   * and reversing it gives chronological order.
   */
  private inner class SelectLatestMessagesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1654900816,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE zone_id = ? AND deleted_at IS NULL
        |ORDER BY zone_sequence_id DESC
        |LIMIT ?
        """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
      bindLong(parameterIndex++, value)
    }

    override fun toString(): String = "Message.sq:selectLatestMessagesByZoneId"
  }

  /**
   * EXISTS returns exactly one row holding 0 or 1, so getBoolean with !! always has a value. A
   * soft-deleted row counts as absent here.
   */
  private inner class MessageExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1034217056,
        """SELECT EXISTS(SELECT 1 FROM Message WHERE id = ? AND deleted_at IS NULL)""", mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "Message.sq:messageExists"
  }

  /**
   * Drops the deleted_at test, so true means the id is taken even when soft-deleted. That is the
   * case in which insertMessage with the same id would break the primary key.
   */
  private inner class MessageExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1268198732,
        """SELECT EXISTS(SELECT 1 FROM Message WHERE id = ?)""", mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "Message.sq:messageExistsIncludingDeleted"
  }

  /**
   * Counts only live rows, so it equals the number of rows selectMessagesByZoneId returns for the
   * same zone.
   */
  private inner class CountMessagesByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-988681450,
        """
        |SELECT COUNT(*) FROM Message
        |WHERE zone_id = ? AND deleted_at IS NULL
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "Message.sq:countMessagesByZoneId"
  }

  private inner class SelectMessagesByIdsQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    /**
     * The SQL changes with the number of ids, so it is rebuilt on every run and passed a null
     * identifier instead of a cached one.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments builds one placeholder per id, e.g. three ids give (?, ?, ?). id.size is
      // then passed as the parameter count to match.
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null, """
      |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
      |WHERE id IN $idIndexes AND deleted_at IS NULL
      """.trimMargin(), mapper, id.size) {
        // Each id binds to its own placeholder in iteration order. A duplicate id binds twice but
        // still matches only one row. With no ORDER BY, rows come back in whatever order SQLite
        // yields, not in collection order.
        id.forEachIndexed { index, id_ ->
          bindString(index + 0, id_)
        }
      }
    }

    override fun toString(): String = "Message.sq:selectMessagesByIds"
  }

  /**
   * Live rows of one author across all zones, in ascending zone_sequence_id.
   */
  private inner class SelectMessagesByAuthorIdQuery<out T : Any>(
    public val author_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_733_058_612,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE author_id = ? AND deleted_at IS NULL
        |ORDER BY zone_sequence_id ASC
        """.trimMargin(), mapper, 1) {
      // The single placeholder is bound at fixed index 0, without the counter used elsewhere.
      bindString(0, author_id)
    }

    override fun toString(): String = "Message.sq:selectMessagesByAuthorId"
  }

  /**
   * updated_at > ? is strict, so a row whose updated_at equals the passed value is left out.
   * Soft-deleted rows are kept. For example, updatedAt 100 with value_ 2 over rows updated at 90,
   * 120, 130 and 150 gives 120 then 130, and passing 130 next gives 150.
   */
  private inner class SelectMessagesSinceQuery<out T : Any>(
    public val updatedAt: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Message", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Message", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(508_114_937,
        """
        |SELECT Message.id, Message.zone_id, Message.author_id, Message.encrypted_content, Message.nonce, Message.zone_sequence_id, Message.sent_at, Message.edited_at, Message.updated_at, Message.deleted_at, Message.change_id FROM Message
        |WHERE updated_at > ?
        |ORDER BY updated_at ASC
        |LIMIT ?
        """.trimMargin(), mapper, 2) {
      // Index 0 holds the updated_at bound and index 1 the LIMIT, matching the placeholder order.
      bindLong(0, updatedAt)
      bindLong(1, value_)
    }

    override fun toString(): String = "Message.sq:selectMessagesSince"
  }
}

/*
 * Stores end-to-end encrypted comments in a local Comment table and reads them back through
 * SQLDelight queries that can be observed. Each read method wraps its bound arguments in a private
 * inner Query object, which runs its SQL only when executed and registers listeners on the table
 * names it depends on. Each write method awaits the driver result and only then calls
 * notifyQueries with "Comment", so observers of every read query re-run after the change is
 * committed. The generic read overloads turn cursor columns 0 to 11 into mapper arguments, and the
 * plain overloads pass a mapper that builds a Comment.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends SuspendingTransacterImpl, so the write methods are suspend functions and `driver` comes
 * from the base class.
 */
public class CommentQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeated calls harmless; deleted_at and hidden_by_user_id are the only
   * nullable columns, so they are the only values read back without `!!`.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Comment (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  timeline_item_id TEXT NOT NULL,
      |  author_id TEXT NOT NULL,
      |  encrypted_content BLOB NOT NULL,
      |  nonce BLOB NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  sent_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  hidden_by_user_id TEXT
      |)
      """.trimMargin(), 0)

  /**
   * Cursor indexes follow the SELECT column order in SelectCommentsByTimelineItemIdQuery; if a
   * column is added or reordered there, every index below must shift with it.
   */
  public fun <T : Any> selectCommentsByTimelineItemId(
    timelineItemId: String,
    blockerUserId: String,
    mapper: (
      id: String,
      zone_id: String,
      timeline_item_id: String,
      author_id: String,
      encrypted_content: ByteArray,
      nonce: ByteArray,
      zone_sequence_id: Long,
      sent_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
      hidden_by_user_id: String?,
    ) -> T,
  ): Query<T> = SelectCommentsByTimelineItemIdQuery(timelineItemId, blockerUserId) { cursor ->
    val id = cursor.getString(0)!!
    val zone_id = cursor.getString(1)!!
    val timeline_item_id = cursor.getString(2)!!
    val author_id = cursor.getString(3)!!
    val encrypted_content = cursor.getBytes(4)!!
    val nonce = cursor.getBytes(5)!!
    val zone_sequence_id = cursor.getLong(6)!!
    val sent_at = cursor.getLong(7)!!
    val updated_at = cursor.getLong(8)!!
    // The WHERE clause keeps only rows with deleted_at IS NULL, so in this query the value is
    // always null.
    val deleted_at = cursor.getLong(9)
    val change_id = cursor.getLong(10)!!
    val hidden_by_user_id = cursor.getString(11)
    mapper(
      id,
      zone_id,
      timeline_item_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      updated_at,
      deleted_at,
      change_id,
      hidden_by_user_id,
    )
  }

  /**
   * Passes the twelve values to Comment in the same order as the table columns, so that order must
   * match the Comment constructor.
   */
  public fun selectCommentsByTimelineItemId(timelineItemId: String, blockerUserId: String):
      Query<Comment> = selectCommentsByTimelineItemId(timelineItemId, blockerUserId) {
      id, zone_id, timeline_item_id, author_id, encrypted_content, nonce, zone_sequence_id,
      sent_at, updated_at, deleted_at, change_id, hidden_by_user_id ->
    Comment(
      id,
      zone_id,
      timeline_item_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      updated_at,
      deleted_at,
      change_id,
      hidden_by_user_id,
    )
  }

  /**
   * The parameter is named zone_id like the mapper argument, so the value read from the cursor is
   * held in zone_id_ to avoid shadowing.
   */
  public fun <T : Any> selectCommentsByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    timeline_item_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectCommentsByZoneIdQuery(zone_id) { cursor ->
    val id = cursor.getString(0)!!
    val zone_id_ = cursor.getString(1)!!
    val timeline_item_id = cursor.getString(2)!!
    val author_id = cursor.getString(3)!!
    val encrypted_content = cursor.getBytes(4)!!
    val nonce = cursor.getBytes(5)!!
    val zone_sequence_id = cursor.getLong(6)!!
    val sent_at = cursor.getLong(7)!!
    val updated_at = cursor.getLong(8)!!
    // The zone query also filters on deleted_at IS NULL, so this is always null here.
    val deleted_at = cursor.getLong(9)
    val change_id = cursor.getLong(10)!!
    val hidden_by_user_id = cursor.getString(11)
    mapper(
      id,
      zone_id_,
      timeline_item_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      updated_at,
      deleted_at,
      change_id,
      hidden_by_user_id,
    )
  }

  public fun selectCommentsByZoneId(zone_id: String): Query<Comment> =
      selectCommentsByZoneId(zone_id) { id, zone_id_, timeline_item_id, author_id,
      encrypted_content, nonce, zone_sequence_id, sent_at, updated_at, deleted_at, change_id,
      hidden_by_user_id ->
    Comment(
      id,
      zone_id_,
      timeline_item_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      updated_at,
      deleted_at,
      change_id,
      hidden_by_user_id,
    )
  }

  /**
   * Unlike the list queries, this check has no deleted_at filter, so a soft-deleted row still
   * counts as existing; only deleteComment or deleteAllComments make it return false.
   */
  public fun commentExistsIncludingDeleted(id: String): Query<Boolean> =
      CommentExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Returns soft-deleted rows too, because the SQL has no deleted_at filter; callers must check
   * deleted_at themselves. Since id is the primary key, the query yields zero or one row.
   */
  public fun <T : Any> selectCommentById(id: String, mapper: (
    id: String,
    zone_id: String,
    timeline_item_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectCommentByIdQuery(id) { cursor ->
    val id_ = cursor.getString(0)!!
    val zone_id = cursor.getString(1)!!
    val timeline_item_id = cursor.getString(2)!!
    val author_id = cursor.getString(3)!!
    val encrypted_content = cursor.getBytes(4)!!
    val nonce = cursor.getBytes(5)!!
    val zone_sequence_id = cursor.getLong(6)!!
    val sent_at = cursor.getLong(7)!!
    val updated_at = cursor.getLong(8)!!
    val deleted_at = cursor.getLong(9)
    val change_id = cursor.getLong(10)!!
    val hidden_by_user_id = cursor.getString(11)
    mapper(
      id_,
      zone_id,
      timeline_item_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      updated_at,
      deleted_at,
      change_id,
      hidden_by_user_id,
    )
  }

  /**
   * Convenience overload that maps the single matching row to a Comment.
   */
  public fun selectCommentById(id: String): Query<Comment> = selectCommentById(id) { id_, zone_id,
      timeline_item_id, author_id, encrypted_content, nonce, zone_sequence_id, sent_at, updated_at,
      deleted_at, change_id, hidden_by_user_id ->
    Comment(
      id_,
      zone_id,
      timeline_item_id,
      author_id,
      encrypted_content,
      nonce,
      zone_sequence_id,
      sent_at,
      updated_at,
      deleted_at,
      change_id,
      hidden_by_user_id,
    )
  }

  /**
   * Returns the affected row count reported by the driver, normally 1. A second insert with an
   * existing id breaks the PRIMARY KEY constraint; the driver then fails and notifyQueries is not
   * reached.
   */
  public suspend fun insertComment(
    id: String,
    zone_id: String,
    timeline_item_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ): Long {
    // The same numeric identifier is passed to notifyQueries below, so the execution and the
    // notification refer to the same statement.
    val result = driver.execute(-1_360_586_645,
        """
    |INSERT INTO Comment (id, zone_id, timeline_item_id, author_id, encrypted_content, nonce, zone_sequence_id, sent_at, updated_at, deleted_at, change_id, hidden_by_user_id)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 12) {
      bindString(0, id)
      bindString(1, zone_id)
      bindString(2, timeline_item_id)
      bindString(3, author_id)
      bindBytes(4, encrypted_content)
      bindBytes(5, nonce)
      bindLong(6, zone_sequence_id)
      bindLong(7, sent_at)
      bindLong(8, updated_at)
      // A null deleted_at binds SQL NULL, which inserts the comment as not deleted.
      bindLong(9, deleted_at)
      bindLong(10, change_id)
      bindString(11, hidden_by_user_id)
    }.await()
    // Runs only after await returns, so listeners on "Comment" (all four read query classes
    // register one) re-query data that already includes this insert.
    notifyQueries(-1_360_586_645) { emit ->
      emit("Comment")
    }
    return result
  }

  /**
   * id comes last because it binds the final placeholder, the WHERE clause at index 11. Every
   * other column is overwritten, and an unknown id updates nothing and returns 0 without
   * inserting.
   */
  public suspend fun updateCommentComplete(
    zone_id: String,
    timeline_item_id: String,
    author_id: String,
    encrypted_content: ByteArray,
    nonce: ByteArray,
    zone_sequence_id: Long,
    sent_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
    id: String,
  ): Long {
    val result = driver.execute(-872629580,
        """
    |UPDATE Comment
    |SET zone_id = ?,
    |    timeline_item_id = ?,
    |    author_id = ?,
    |    encrypted_content = ?,
    |    nonce = ?,
    |    zone_sequence_id = ?,
    |    sent_at = ?,
    |    updated_at = ?,
    |    deleted_at = ?,
    |    change_id = ?,
    |    hidden_by_user_id = ?
    |WHERE id = ?
    """.trimMargin(), 12) {
      bindString(0, zone_id)
      bindString(1, timeline_item_id)
      bindString(2, author_id)
      bindBytes(3, encrypted_content)
      bindBytes(4, nonce)
      bindLong(5, zone_sequence_id)
      bindLong(6, sent_at)
      bindLong(7, updated_at)
      // Passing null here clears an earlier soft delete, so the row shows up again in the timeline
      // and zone lists.
      bindLong(8, deleted_at)
      bindLong(9, change_id)
      bindString(10, hidden_by_user_id)
      bindString(11, id)
    }.await()
    notifyQueries(-872629580) { emit ->
      emit("Comment")
    }
    return result
  }

  /**
   * Keeps the row but hides it from the timeline and zone lists. selectCommentById and
   * commentExistsIncludingDeleted still see it. A null deleted_at undoes the delete, and an
   * unmatched id returns 0.
   */
  public suspend fun softDeleteComment(deleted_at: Long?, id: String): Long {
    val result = driver.execute(-1205647697,
        """
    |UPDATE Comment
    |SET deleted_at = ?
    |WHERE id = ?
    """.trimMargin(), 2) {
      bindLong(0, deleted_at)
      bindString(1, id)
    }.await()
    notifyQueries(-1205647697) { emit ->
      emit("Comment")
    }
    return result
  }

  /**
   * Removes the row for good, so commentExistsIncludingDeleted returns false for this id
   * afterwards; returns 0 when no row matches.
   */
  public suspend fun deleteComment(id: String): Long {
    val result = driver.execute(-1053851335,
        """
    |DELETE FROM Comment
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(0, id)
    }.await()
    notifyQueries(-1053851335) { emit ->
      emit("Comment")
    }
    return result
  }

  /**
   * Takes no parameters; the result is the number of rows removed, for example 0 on an empty
   * table.
   */
  public suspend fun deleteAllComments(): Long {
    val result = driver.execute(-617_250_434, """DELETE FROM Comment""", 0).await()
    notifyQueries(-617_250_434) { emit ->
      emit("Comment")
    }
    return result
  }

  /**
   * An inner class so it can reach the enclosing driver; the two constructor properties are bound
   * each time execute runs.
   */
  private inner class SelectCommentsByTimelineItemIdQuery<out T : Any>(
    public val timelineItemId: String,
    public val blockerUserId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      // Also listens on "BlockedUser" because the SQL reads that table, so a notification for
      // BlockedUser re-runs this query as well.
      driver.addListener("Comment", "BlockedUser", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Comment", "BlockedUser", listener = listener)
    }

    /**
     * Drops soft-deleted comments and those whose author is in an active block by blockerUserId.
     * For example, with a BlockedUser row where blocker_user_id "u1" blocks "u2" and deleted_at is
     * NULL, comments by "u2" are left out for "u1" but still listed for other users. Rows come
     * back in ascending zone_sequence_id order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_989_489_103,
        """
    |SELECT Comment.id, Comment.zone_id, Comment.timeline_item_id, Comment.author_id, Comment.encrypted_content, Comment.nonce, Comment.zone_sequence_id, Comment.sent_at, Comment.updated_at, Comment.deleted_at, Comment.change_id, Comment.hidden_by_user_id FROM Comment
    |WHERE timeline_item_id = ? AND deleted_at IS NULL
    |  AND author_id NOT IN (SELECT blocked_user_id FROM BlockedUser WHERE deleted_at IS NULL AND blocker_user_id = ?)
    |ORDER BY zone_sequence_id ASC
    """.trimMargin(), mapper, 2) {
      bindString(0, timelineItemId)
      bindString(1, blockerUserId)
    }

    override fun toString(): String = "Comment.sq:selectCommentsByTimelineItemId"
  }

  private inner class SelectCommentsByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      // Depends only on Comment, so block changes do not re-run this query.
      driver.addListener("Comment", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Comment", listener = listener)
    }

    /**
     * Lists every non-deleted comment in the zone, whatever timeline item it belongs to and
     * whatever blocks exist, in ascending zone_sequence_id order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(463_932_137,
        """
    |SELECT Comment.id, Comment.zone_id, Comment.timeline_item_id, Comment.author_id, Comment.encrypted_content, Comment.nonce, Comment.zone_sequence_id, Comment.sent_at, Comment.updated_at, Comment.deleted_at, Comment.change_id, Comment.hidden_by_user_id FROM Comment
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY zone_sequence_id ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "Comment.sq:selectCommentsByZoneId"
  }

  private inner class CommentExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Comment", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Comment", listener = listener)
    }

    /**
     * EXISTS always yields exactly one row holding 0 or 1, so the getBoolean(0)!! in
     * commentExistsIncludingDeleted never reads null.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_425_025_972,
        """SELECT EXISTS(SELECT 1 FROM Comment WHERE id = ?)""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Comment.sq:commentExistsIncludingDeleted"
  }

  private inner class SelectCommentByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Comment", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Comment", listener = listener)
    }

    /**
     * Has no deleted_at condition, which is why selectCommentById can return soft-deleted rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(91_443_386,
        """SELECT Comment.id, Comment.zone_id, Comment.timeline_item_id, Comment.author_id, Comment.encrypted_content, Comment.nonce, Comment.zone_sequence_id, Comment.sent_at, Comment.updated_at, Comment.deleted_at, Comment.change_id, Comment.hidden_by_user_id FROM Comment WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Comment.sq:selectCommentById"
  }
}

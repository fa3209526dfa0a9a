/*
 * Provides suspending SQLite access to a BlockedUser table through a SqlDriver, covering table
 * creation, upserts, soft deletes, restores, hard deletes and reads of active blocks for one
 * blocker. Each suspending write awaits the driver's row count and then calls notifyQueries,
 * emitting "BlockedUser" so any live Query built here re-runs. The two read queries register
 * driver listeners on the tables they read, and the names query also listens on "User" because it
 * joins that table. A block is soft-deleted by setting deleted_at, and both reads filter on
 * deleted_at IS NULL, so such rows drop out of results while staying stored.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class BlockedUserQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeat calls harmless; the null identifier skips statement caching, no
   * listeners are notified, and the QueryResult is returned unawaited for the caller to resolve.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS BlockedUser (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  blocker_user_id TEXT NOT NULL,
      |  blocked_user_id TEXT NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Column 0 is blocked_user_id, declared NOT NULL, which is why the non-null assertion holds.
   */
  public fun selectBlockedUserIds(blocker_user_id: String): Query<String> = SelectBlockedUserIdsQuery(blocker_user_id) { cursor ->
      cursor.getString(0)!!
  }

  /**
   * displayName stays nullable because the LEFT JOIN yields null when no matching non-placeholder
   * User row exists.
   */
  public fun <T : Any> selectBlockedUsersWithNames(blocker_user_id: String, mapper: (
      blockedUserId: String,
      displayName: String?,
  ) -> T): Query<T> = SelectBlockedUsersWithNamesQuery(blocker_user_id) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)
      )
  }

  /**
   * Wraps each row in SelectBlockedUsersWithNames for callers that need no custom mapper.
   */
  public fun selectBlockedUsersWithNames(blocker_user_id: String): Query<SelectBlockedUsersWithNames> = selectBlockedUsersWithNames(blocker_user_id) { blockedUserId, displayName ->
        SelectBlockedUsersWithNames(
            blockedUserId,
            displayName
        )
    }

  /**
   * INSERT OR REPLACE swaps out any row with the same id wholesale, so every column must be
   * supplied; passing a null deleted_at makes the replaced row active again.
   */
  public suspend fun upsertBlockedUser(
    id: String,
    blocker_user_id: String,
    blocked_user_id: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
      // Binder calls must follow the placeholder order in the SQL, with _idx counting from 0 up to
      // 6.
      val result = driver.execute(
          identifier = -1832097739,
          sql = """
          |INSERT OR REPLACE INTO BlockedUser (id, blocker_user_id, blocked_user_id, created_at, updated_at, deleted_at, change_id)
          |VALUES (?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(),
          parameters = 7,
          binders = {
            var _idx = 0
            bindString(_idx++, id)
            bindString(_idx++, blocker_user_id)
            bindString(_idx++, blocked_user_id)
            bindLong(_idx++, created_at)
            bindLong(_idx++, updated_at)
            bindLong(_idx++, deleted_at)
            bindLong(_idx++, change_id)
        }
      ).await()
      notifyQueries(-1832097739) { emit ->
          emit("BlockedUser")
      }
      return result
  }

  /**
   * Changes only deleted_at and leaves updated_at as it was, unlike the pair-based soft delete; a
   * null argument clears the mark.
   */
  public suspend fun softDeleteBlockedUser(deleted_at: Long?, id: String): Long {
      val result = driver.execute(
          identifier = -386388817,
          sql = """
          |UPDATE BlockedUser
          |SET deleted_at = ?
          |WHERE id = ?
          """.trimMargin(),
          parameters = 2,
          binders = {
            var _idx = 0
            bindLong(_idx++, deleted_at)
            bindString(_idx++, id)
        }
      ).await()
      notifyQueries(-386388817) { emit ->
          emit("BlockedUser")
      }
      return result
  }

  /**
   * Removes the row outright, so a later restore by pair cannot bring it back.
   */
  public suspend fun deleteBlockedUser(id: String): Long {
      val result = driver.execute(
          identifier = 2061342265,
          sql = """
          |DELETE FROM BlockedUser
          |WHERE id = ?
          """.trimMargin(),
          parameters = 1,
          binders = {
            var _idx = 0
            bindString(_idx++, id)
        }
      ).await()
      notifyQueries(2061342265) { emit ->
          emit("BlockedUser")
      }
      return result
  }

  /**
   * The deleted_at IS NULL filter leaves already-deleted rows and their original timestamps
   * untouched; the returned count can exceed one if several active rows share the pair.
   */
  public suspend fun softDeleteBlockedUserByPair(
    deleted_at: Long?,
    updated_at: Long,
    blocker_user_id: String,
    blocked_user_id: String,
  ): Long {
      val result = driver.execute(
          identifier = -2114422432,
          sql = """
          |UPDATE BlockedUser
          |SET deleted_at = ?, updated_at = ?
          |WHERE blocker_user_id = ? AND blocked_user_id = ? AND deleted_at IS NULL
          """.trimMargin(),
          parameters = 4,
          binders = {
            var _idx = 0
            bindLong(_idx++, deleted_at)
            bindLong(_idx++, updated_at)
            bindString(_idx++, blocker_user_id)
            bindString(_idx++, blocked_user_id)
        }
      ).await()
      notifyQueries(-2114422432) { emit ->
          emit("BlockedUser")
      }
      return result
  }

  /**
   * Matches rows whose deleted_at equals the given value; e.g. deleted_at = 1000 builds
   * "deleted_at = ?" bound to 1000, while null builds "IS ?" because "= NULL" never matches in
   * SQL, so only already-active rows are hit and just updated_at changes.
   */
  public suspend fun restoreBlockedUserByPair(
    updated_at: Long,
    blocker_user_id: String,
    blocked_user_id: String,
    deleted_at: Long?,
  ): Long {
      // The SQL text depends on whether deleted_at is null, so no cached statement identifier is used
      val result = driver.execute(
          identifier = null,
          sql = """
          |UPDATE BlockedUser
          |SET deleted_at = NULL, updated_at = ?
          |WHERE blocker_user_id = ? AND blocked_user_id = ? AND deleted_at ${ if (deleted_at == null) "IS" else "=" } ?
          """.trimMargin(),
          parameters = 4,
          binders = {
            var _idx = 0
            bindLong(_idx++, updated_at)
            bindString(_idx++, blocker_user_id)
            bindString(_idx++, blocked_user_id)
            bindLong(_idx++, deleted_at)
        }
      ).await()
      // The notify identifier is a fixed number even though the statement itself ran uncached.
      notifyQueries(-340898835) { emit ->
          emit("BlockedUser")
      }
      return result
  }

  /**
   * Clears every row, soft-deleted ones included, and returns how many were removed.
   */
  public suspend fun deleteAllBlockedUsers(): Long {
      val result = driver.execute(
          identifier = 1998888223,
          sql = """DELETE FROM BlockedUser""",
          parameters = 0
      ).await()
      notifyQueries(1998888223) { emit ->
          emit("BlockedUser")
      }
      return result
  }

  /**
   * Holds blocker_user_id so each re-execution binds the same value; it listens only on
   * BlockedUser because that is the only table it reads.
   */
  private inner class SelectBlockedUserIdsQuery<out T : Any>(
    public val blocker_user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BlockedUser", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BlockedUser", listener = listener)
    }

    /**
     * Runs fresh on every execute, so results after a notified write reflect the current table.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -604717232,
      sql = """
          |SELECT blocked_user_id FROM BlockedUser
          |WHERE deleted_at IS NULL AND blocker_user_id = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
      var _idx = 0
      bindString(_idx++, blocker_user_id)
    }
    )

    override fun toString(): String = "BlockedUser.sq:selectBlockedUserIds"
  }

  /**
   * Listens on both BlockedUser and User, so a change to a joined display name also refreshes
   * subscribers.
   */
  private inner class SelectBlockedUsersWithNamesQuery<out T : Any>(
    public val blocker_user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BlockedUser", "User", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BlockedUser", "User", listener = listener)
    }

    /**
     * Newest blocks come first by created_at, and placeholder users are kept out of the join so
     * their names read as null.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 745493303,
      sql = """
          |SELECT BlockedUser.blocked_user_id AS blockedUserId, User.display_name AS displayName
          |FROM BlockedUser
          |LEFT JOIN User ON User.id = BlockedUser.blocked_user_id AND User.is_placeholder = 0
          |WHERE BlockedUser.deleted_at IS NULL AND BlockedUser.blocker_user_id = ?
          |ORDER BY BlockedUser.created_at DESC
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
      var _idx = 0
      bindString(_idx++, blocker_user_id)
    }
    )

    /**
     * Names the query in logs and debug output.
     */
    override fun toString(): String = "BlockedUser.sq:selectBlockedUsersWithNames"
  }
}

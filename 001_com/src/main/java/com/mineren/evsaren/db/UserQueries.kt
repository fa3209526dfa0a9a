/*
 * Wraps the SQL for a User table behind a SqlDriver: creating the table, listenable read queries
 * and suspending writes. Each read registers its listeners under the "User" key, and each write
 * awaits the driver and then calls notifyQueries, so queries listening on "User" re-run after a
 * change. Most reads hide rows whose deleted_at is set or whose is_placeholder is nonzero; the
 * IncludingDeleted variants drop the deleted_at filter. Each mapper-taking read decodes columns 0
 * to 7 in table order, and its no-mapper overload builds a User from them. createTable must run
 * before any other statement can find the table.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends SuspendingTransacterImpl, so the write methods suspend on the driver's results and
 * inherit notifyQueries for signalling listeners.
 */
public class UserQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * IF NOT EXISTS makes repeated calls harmless. deleted_at is the only nullable column, which is
   * why column 5 is read without a non-null assertion everywhere else.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS User (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  username TEXT NOT NULL,
      |  display_name TEXT NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  is_placeholder INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Returns only live, non-placeholder users sorted by username. The !! assertions rely on the NOT
   * NULL columns, and column 5 stays nullable because deleted_at is the only column that may hold
   * NULL.
   */
  public fun <T : Any> selectAllUsers(mapper: (
    id: String,
    username: String,
    display_name: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = Query(-1459525842, arrayOf("User"), driver, "User.sq", "selectAllUsers",
      """
      |SELECT User.id, User.username, User.display_name, User.created_at, User.updated_at, User.deleted_at, User.change_id, User.is_placeholder FROM User
      |WHERE deleted_at IS NULL AND is_placeholder = 0
      |ORDER BY username ASC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * Same query, with each row packed into a User in column order.
   */
  public fun selectAllUsers(): Query<User> = selectAllUsers { id, username, display_name,
      created_at, updated_at, deleted_at, change_id, is_placeholder ->
    User(
      id,
      username,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Filters on id plus the live, non-placeholder conditions and applies LIMIT 1, so it yields zero
   * or one row. A soft-deleted or placeholder id gives no row rather than an error.
   */
  public fun <T : Any> selectUserById(id: String, mapper: (
    id: String,
    username: String,
    display_name: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectUserByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * The lambda parameter is named id_ so it does not shadow the id argument used to build the
   * query.
   */
  public fun selectUserById(id: String): Query<User> = selectUserById(id) { id_, username,
      display_name, created_at, updated_at, deleted_at, change_id, is_placeholder ->
    User(
      id_,
      username,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Matches the username exactly, with the same live and non-placeholder filters and LIMIT 1. A
   * placeholder's generated username therefore never matches here.
   */
  public fun <T : Any> selectUserByUsername(username: String, mapper: (
    id: String,
    username: String,
    display_name: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectUserByUsernameQuery(username) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * username_ avoids shadowing the username argument.
   */
  public fun selectUserByUsername(username: String): Query<User> =
      selectUserByUsername(username) { id, username_, display_name, created_at, updated_at,
      deleted_at, change_id, is_placeholder ->
    User(
      id,
      username_,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * EXISTS always returns exactly one row holding 0 or 1, so the !! on column 0 cannot fail.
   * Soft-deleted and placeholder rows count as absent.
   */
  public fun userExists(id: String): Query<Boolean> = UserExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Has no filters, so it is true for soft-deleted rows and for placeholder rows alike.
   */
  public fun userExistsIncludingDeleted(id: String): Query<Boolean> =
      UserExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Placeholders are still excluded. The CASE yields 0 for deleted rows and 1 for live ones, so
   * deleted rows come first, newest deletion first, then live rows by username. Example: A deleted
   * at 100, B deleted at 200, live C and D gives B, A, C, D.
   */
  public fun <T : Any> selectAllUsersIncludingDeleted(mapper: (
    id: String,
    username: String,
    display_name: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = Query(1695433794, arrayOf("User"), driver, "User.sq",
      "selectAllUsersIncludingDeleted",
      """
      |SELECT User.id, User.username, User.display_name, User.created_at, User.updated_at, User.deleted_at, User.change_id, User.is_placeholder FROM User
      |WHERE is_placeholder = 0
      |ORDER BY CASE WHEN deleted_at IS NULL THEN 1 ELSE 0 END, deleted_at DESC, username ASC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)!!,
      cursor.getLong(7)!!
    )
  }

  public fun selectAllUsersIncludingDeleted(): Query<User> = selectAllUsersIncludingDeleted {
      id, username, display_name, created_at, updated_at, deleted_at, change_id, is_placeholder ->
    User(
      id,
      username,
      display_name,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Inserts a full row and returns the value the driver reports. A duplicate id breaks the primary
   * key, so await throws and notifyQueries is never reached.
   */
  public suspend fun insertUser(
    id: String,
    username: String,
    display_name: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ): Long {
    val result = driver.execute(-1130040113,
        """
        |INSERT INTO User (id, username, display_name, created_at, updated_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          // Bind indices start at 0 and must follow the placeholder order in the VALUES list.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, username)
          bindString(parameterIndex++, display_name)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          // A null deleted_at is bound as SQL NULL, which leaves the row live.
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
        }.await()
    notifyQueries(-1130040113) { emit ->
      emit("User")
    }
    return result
  }

  /**
   * Inserts a placeholder user unless one with this ID already exists.
   * The placeholder user has a special username prefix and the display name "Unknown User".
   * Uses the provided user ID as the primary key.
   */
  public suspend fun insertUserPlaceholder(id: String): Long {
    // OR IGNORE makes this a no-op when any row already has this id, whether live, soft-deleted or
    // a placeholder. Timestamps and change_id start at 0.
    val result = driver.execute(-969838300,
        """
        |INSERT OR IGNORE INTO User (id, username, display_name, created_at, updated_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, "__placeholder_" || ?, "Unknown User", 0, 0, NULL, 0, 1)
        """.trimMargin(), 2) {
          // The id is bound twice: first as the primary key, then appended to the prefix in the
          // username expression.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, id)
        }.await()
    // Listeners are notified even when the insert was ignored.
    notifyQueries(-969838300) { emit ->
      emit("User")
    }
    return result
  }

  /**
   * Updates all user fields except created_at.
   */
  public suspend fun updateUser(
    username: String,
    display_name: String,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
    id: String,
  ): Long {
    // WHERE matches on id alone, so this also updates soft-deleted and placeholder rows. Writing
    // is_placeholder 0 onto a placeholder makes it visible to the filtered reads. An unknown id
    // updates nothing and raises no error.
    val result = driver.execute(1902830303,
        """
        |UPDATE User
        |SET username = ?,
        |    display_name = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    is_placeholder = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          // id is bound last because it fills the WHERE placeholder after the six SET values.
          var parameterIndex = 0
          bindString(parameterIndex++, username)
          bindString(parameterIndex++, display_name)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1902830303) { emit ->
      emit("User")
    }
    return result
  }

  /**
   * Updates all user fields including created_at.
   */
  public suspend fun updateUserComplete(
    username: String,
    display_name: String,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
    id: String,
  ): Long {
    // Same as updateUser but also overwrites created_at, so there are eight parameters, with id
    // again bound last.
    val result = driver.execute(-651876040,
        """
        |UPDATE User
        |SET username = ?,
        |    display_name = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    is_placeholder = ?
        |WHERE id = ?
        """.trimMargin(), 8) {
          var parameterIndex = 0
          bindString(parameterIndex++, username)
          bindString(parameterIndex++, display_name)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-651876040) { emit ->
      emit("User")
    }
    return result
  }

  /**
   * Sets deleted_at only. The row stays in the table, so userExistsIncludingDeleted still sees it.
   * Passing null clears the mark, and the filtered reads return the row again.
   */
  public suspend fun softDeleteUser(deleted_at: Long?, id: String): Long {
    val result = driver.execute(1333183755,
        """
        |UPDATE User
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          // deleted_at is bound first to match the SET placeholder before WHERE.
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1333183755) { emit ->
      emit("User")
    }
    return result
  }

  public suspend fun deleteAllUsers(): Long {
    // Hard-deletes every row, including placeholders and soft-deleted users.
    val result = driver.execute(-169830179, """DELETE FROM User""", 0).await()
    // Notifies listeners on many table keys, not just User, so queries registered under any of
    // these keys re-run after this call.
    notifyQueries(-169830179) { emit ->
      emit("Candy")
      emit("CandySchedule")
      emit("Comment")
      emit("DeviceKey")
      emit("InteractiveSchedule")
      emit("Message")
      emit("Note")
      emit("PoiCheckIn")
      emit("PointOfInterest")
      emit("Status")
      emit("User")
      emit("UserLocation")
      emit("UserZone")
      emit("UserZoneSettings")
      emit("Zone")
      emit("ZoneKeyRequest")
    }
    return result
  }

  /**
   * Inner class so execute and the listener methods use the outer driver. Listeners are attached
   * under "User" only, matching the keys emitted by the writes.
   */
  private inner class SelectUserByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("User", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("User", listener = listener)
    }

    /**
     * Runs the lookup afresh on each execution, binding the stored id as parameter 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(779437188,
        """
        |SELECT User.id, User.username, User.display_name, User.created_at, User.updated_at, User.deleted_at, User.change_id, User.is_placeholder FROM User
        |WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "User.sq:selectUserById"
  }

  /**
   * Same structure as SelectUserByIdQuery, keyed by username instead of id.
   */
  private inner class SelectUserByUsernameQuery<out T : Any>(
    public val username: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("User", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("User", listener = listener)
    }

    /**
     * The stored username fills the single placeholder, and LIMIT 1 caps the result at one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-603468417,
        """
        |SELECT User.id, User.username, User.display_name, User.created_at, User.updated_at, User.deleted_at, User.change_id, User.is_placeholder FROM User
        |WHERE username = ? AND deleted_at IS NULL AND is_placeholder = 0
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, username)
    }

    override fun toString(): String = "User.sq:selectUserByUsername"
  }

  /**
   * Backs userExists. The EXISTS query yields one boolean row whether or not the id matches.
   */
  private inner class UserExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("User", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("User", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-901488974,
        """SELECT EXISTS(SELECT 1 FROM User WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0)""",
            mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "User.sq:userExists"
  }

  /**
   * Backs userExistsIncludingDeleted. It checks only that the id is present, whatever the row's
   * deleted or placeholder state.
   */
  private inner class UserExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("User", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("User", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1058649030,
        """SELECT EXISTS(SELECT 1 FROM User WHERE id = ?)""", mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "User.sq:userExistsIncludingDeleted"
  }
}

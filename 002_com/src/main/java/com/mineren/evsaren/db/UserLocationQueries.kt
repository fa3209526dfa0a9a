/*
 * Wraps a SQL driver with typed reads and writes for the UserLocation table, which stores each
 * position as encrypted latitude and longitude blobs with their own nonces. Most reads skip rows
 * whose deleted_at is set, so a row can be hidden without being removed. Each read returns a lazy
 * Query: a generic overload takes a mapper over the fourteen columns, and a plain overload passes
 * the UserLocation constructor as that mapper. The private query classes at the end keep the bound
 * arguments, run the SQL when the Query is executed, and register listeners on the tables they
 * read. Each suspend write runs its statement, awaits it, then calls notifyQueries with
 * "UserLocation", so listening queries run again and see the new data.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support and notifyQueries from SuspendingTransacterImpl. The driver passed
 * in is the only state here; every statement and listener below goes through it.
 */
public class UserLocationQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Runs the DDL directly, with no statement identifier and no parameters. IF NOT EXISTS makes a
   * second call do nothing. A table that already exists with other columns is left as it is, and
   * the column indexes read by the selects below would then not line up.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS UserLocation (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  user_id TEXT NOT NULL,
      |  encrypted_latitude BLOB NOT NULL,
      |  encrypted_longitude BLOB NOT NULL,
      |  latitude_nonce BLOB NOT NULL,
      |  longitude_nonce BLOB NOT NULL,
      |  horizontal_accuracy REAL,
      |  poi_check_in_id TEXT,
      |  location_updated_at INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Uses the library's Query factory, which watches only the "UserLocation" table. The SELECT
   * lists the columns in table order, so cursor indexes 0 to 13 match the mapper's parameters one
   * for one. Columns declared NOT NULL are read with !!, while horizontal_accuracy (7),
   * poi_check_in_id (8) and deleted_at (12) pass through as null. The result holds the rows that
   * are not soft-deleted, with the latest updated_at first.
   */
  public fun <T : Any> selectAllUserLocations(mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = Query(1_762_843_022, arrayOf("UserLocation"), driver, "UserLocation.sq",
      "selectAllUserLocations",
      """
      |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
      |WHERE deleted_at IS NULL
      |ORDER BY updated_at DESC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * Plain overload: supplies the UserLocation constructor as the mapper, with its arguments in the
   * same column order.
   */
  public fun selectAllUserLocations(): Query<UserLocation> = selectAllUserLocations { id, zone_id,
      user_id, encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce,
      horizontal_accuracy, poi_check_in_id, location_updated_at, created_at, updated_at, deleted_at,
      change_id ->
    UserLocation(
      id,
      zone_id,
      user_id,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Runs through SelectUserLocationByIdQuery, which binds id each time the query runs. An empty
   * result is normal here: it comes back both for an unknown id and for a row whose deleted_at is
   * set.
   */
  public fun <T : Any> selectUserLocationById(id: String,
      mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserLocationByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * The lambda's first parameter is named id_ so it does not shadow this function's id parameter.
   * Both hold the same value, because the WHERE clause matches on id.
   */
  public fun selectUserLocationById(id: String): Query<UserLocation> =
      selectUserLocationById(id) { id_, zone_id, user_id, encrypted_latitude, encrypted_longitude,
      latitude_nonce, longitude_nonce, horizontal_accuracy, poi_check_in_id, location_updated_at,
      created_at, updated_at, deleted_at, change_id ->
    UserLocation(
      id_,
      zone_id,
      user_id,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * zoneId picks the zone. blockerUserId names the viewer whose blocks filter the list: rows
   * belonging to any user listed as blocked_user_id in a BlockedUser row that has this
   * blocker_user_id and no deleted_at are dropped. Example: if viewer A has an active block on B,
   * A's call returns every live row in the zone except B's. Once that block row gets a deleted_at,
   * B's rows appear again.
   */
  public fun <T : Any> selectUserLocationsByZoneId(
    zoneId: String,
    blockerUserId: String,
    mapper: (
      id: String,
      zone_id: String,
      user_id: String,
      encrypted_latitude: ByteArray,
      encrypted_longitude: ByteArray,
      latitude_nonce: ByteArray,
      longitude_nonce: ByteArray,
      horizontal_accuracy: Double?,
      poi_check_in_id: String?,
      location_updated_at: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectUserLocationsByZoneIdQuery(zoneId, blockerUserId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * Plain overload of the zone list, with the same block filtering, mapped into UserLocation
   * objects.
   */
  public fun selectUserLocationsByZoneId(zoneId: String, blockerUserId: String): Query<UserLocation>
      = selectUserLocationsByZoneId(zoneId, blockerUserId) { id, zone_id, user_id,
      encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce,
      horizontal_accuracy, poi_check_in_id, location_updated_at, created_at, updated_at, deleted_at,
      change_id ->
    UserLocation(
      id,
      zone_id,
      user_id,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Returns all live rows for one user across every zone, with the latest updated_at first.
   */
  public fun <T : Any> selectUserLocationsByUserId(user_id: String, mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserLocationsByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * user_id_ carries a trailing underscore so it does not shadow the function's user_id parameter.
   */
  public fun selectUserLocationsByUserId(user_id: String): Query<UserLocation> =
      selectUserLocationsByUserId(user_id) { id, zone_id, user_id_, encrypted_latitude,
      encrypted_longitude, latitude_nonce, longitude_nonce, horizontal_accuracy, poi_check_in_id,
      location_updated_at, created_at, updated_at, deleted_at, change_id ->
    UserLocation(
      id,
      zone_id,
      user_id_,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Looks up the live row for a user in a zone. The SQL has LIMIT 1 and no ORDER BY, so if several
   * live rows share the pair, which one comes back is not fixed.
   */
  public fun <T : Any> selectUserLocationByUserAndZone(
    user_id: String,
    zone_id: String,
    mapper: (
      id: String,
      zone_id: String,
      user_id: String,
      encrypted_latitude: ByteArray,
      encrypted_longitude: ByteArray,
      latitude_nonce: ByteArray,
      longitude_nonce: ByteArray,
      horizontal_accuracy: Double?,
      poi_check_in_id: String?,
      location_updated_at: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectUserLocationByUserAndZoneQuery(user_id, zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * zone_id_ and user_id_ are renamed so they do not shadow this function's parameters of the same
   * names.
   */
  public fun selectUserLocationByUserAndZone(user_id: String, zone_id: String): Query<UserLocation>
      = selectUserLocationByUserAndZone(user_id, zone_id) { id, zone_id_, user_id_,
      encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce,
      horizontal_accuracy, poi_check_in_id, location_updated_at, created_at, updated_at, deleted_at,
      change_id ->
    UserLocation(
      id,
      zone_id_,
      user_id_,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * Accepts null. The query class then writes "IS ?" in place of "= ?", so a null argument finds
   * rows that have no check-in, whereas "= NULL" would match nothing in SQL.
   */
  public fun <T : Any> selectUserLocationsByPoiCheckInId(poi_check_in_id: String?, mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectUserLocationsByPoiCheckInIdQuery(poi_check_in_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * poi_check_in_id_ is renamed so it does not shadow the nullable parameter of the same name.
   */
  public fun selectUserLocationsByPoiCheckInId(poi_check_in_id: String?): Query<UserLocation> =
      selectUserLocationsByPoiCheckInId(poi_check_in_id) { id, zone_id, user_id, encrypted_latitude,
      encrypted_longitude, latitude_nonce, longitude_nonce, horizontal_accuracy, poi_check_in_id_,
      location_updated_at, created_at, updated_at, deleted_at, change_id ->
    UserLocation(
      id,
      zone_id,
      user_id,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id_,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * SQL EXISTS always yields exactly one row holding 0 or 1, which is read as a Boolean. A
   * soft-deleted row counts as absent here.
   */
  public fun userLocationExists(id: String): Query<Boolean> = UserLocationExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Runs the same check without the deleted_at filter, so a soft-deleted row reads as true. The
   * difference matters before insertUserLocation: an id that is only soft-deleted makes
   * userLocationExists false, yet it still collides with the PRIMARY KEY on insert.
   */
  public fun userLocationExistsIncludingDeleted(id: String): Query<Boolean> =
      UserLocationExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Same lookup as selectUserLocationByUserAndZone but without the deleted_at filter. It can
   * therefore return a soft-deleted row, whose non-null deleted_at reaches the mapper at index 12.
   */
  public fun <T : Any> selectUserLocationByUserAndZoneIncludingDeleted(
    user_id: String,
    zone_id: String,
    mapper: (
      id: String,
      zone_id: String,
      user_id: String,
      encrypted_latitude: ByteArray,
      encrypted_longitude: ByteArray,
      latitude_nonce: ByteArray,
      longitude_nonce: ByteArray,
      horizontal_accuracy: Double?,
      poi_check_in_id: String?,
      location_updated_at: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
    ) -> T,
  ): Query<T> = SelectUserLocationByUserAndZoneIncludingDeletedQuery(user_id, zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * Plain overload; the underscored lambda names keep the function's user_id and zone_id
   * parameters unshadowed.
   */
  public fun selectUserLocationByUserAndZoneIncludingDeleted(user_id: String, zone_id: String):
      Query<UserLocation> = selectUserLocationByUserAndZoneIncludingDeleted(user_id, zone_id) { id,
      zone_id_, user_id_, encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce,
      horizontal_accuracy, poi_check_in_id, location_updated_at, created_at, updated_at, deleted_at,
      change_id ->
    UserLocation(
      id,
      zone_id_,
      user_id_,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * COUNT(*) always returns one row, so an unknown zone yields 0 rather than an empty result.
   * Unlike the zone list, no block filter applies, so this count can be larger than what
   * selectUserLocationsByZoneId returns for a viewer who has blocks.
   */
  public fun countUserLocationsByZoneId(zone_id: String): Query<Long> =
      CountUserLocationsByZoneIdQuery(zone_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Orders by location_updated_at, not by updated_at as the other lists do. Example: row X has
   * location_updated_at 200 and updated_at 300, and row Y has 250 and 260. Y is returned, because
   * its position was set more recently, even though X was edited later.
   */
  public fun <T : Any> selectMostRecentUserLocationByUserId(user_id: String, mapper: (
    id: String,
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ) -> T): Query<T> = SelectMostRecentUserLocationByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getDouble(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * Plain overload of the most-recent lookup. It yields no row when the user has no live
   * locations.
   */
  public fun selectMostRecentUserLocationByUserId(user_id: String): Query<UserLocation> =
      selectMostRecentUserLocationByUserId(user_id) { id, zone_id, user_id_, encrypted_latitude,
      encrypted_longitude, latitude_nonce, longitude_nonce, horizontal_accuracy, poi_check_in_id,
      location_updated_at, created_at, updated_at, deleted_at, change_id ->
    UserLocation(
      id,
      zone_id,
      user_id_,
      encrypted_latitude,
      encrypted_longitude,
      latitude_nonce,
      longitude_nonce,
      horizontal_accuracy,
      poi_check_in_id,
      location_updated_at,
      created_at,
      updated_at,
      deleted_at,
      change_id
    )
  }

  /**
   * The caller supplies all fourteen columns, including the timestamps and change_id; nothing is
   * defaulted in SQL. An id that already exists, soft-deleted or not, breaks the PRIMARY KEY, so
   * the driver throws and notifyQueries is never reached.
   */
  public suspend fun insertUserLocation(
    id: String,
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
  ): Long {
    // The same integer is passed here and to notifyQueries below. The 14 is the number of
    // placeholders and must equal the number of binds in the block.
    val result = driver.execute(-1_888_406_855,
        """
        |INSERT INTO UserLocation (id, zone_id, user_id, encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce, horizontal_accuracy, poi_check_in_id, location_updated_at, created_at, updated_at, deleted_at, change_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          // Bind indexes start at 0 and advance once per placeholder. Each bind must keep the
          // position of its column in the INSERT list; moving one line shifts every later value
          // into the wrong column.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, user_id)
          bindBytes(parameterIndex++, encrypted_latitude)
          bindBytes(parameterIndex++, encrypted_longitude)
          bindBytes(parameterIndex++, latitude_nonce)
          bindBytes(parameterIndex++, longitude_nonce)
          // A null value here, and likewise for poi_check_in_id and deleted_at, is bound as SQL
          // NULL, which those nullable columns accept.
          bindDouble(parameterIndex++, horizontal_accuracy)
          bindString(parameterIndex++, poi_check_in_id)
          bindLong(parameterIndex++, location_updated_at)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
        }.await()
    // Runs only after await returns, so listeners query again only once the row has been written.
    // A failed statement throws first and sends no notification.
    notifyQueries(-1_888_406_855) { emit ->
      emit("UserLocation")
    }
    // Returns the row count the driver reports for the statement.
    return result
  }

  /**
   * Overwrites a row by id: every column except id is replaced, including created_at, so the
   * caller must pass the stored created_at to keep it. id comes last because its placeholder is
   * the WHERE clause at the end. An unknown id changes 0 rows, yet notifyQueries still fires.
   */
  public suspend fun updateUserLocationComplete(
    zone_id: String,
    user_id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    id: String,
  ): Long {
    // Thirteen SET placeholders plus the WHERE id make the 14 declared here.
    val result = driver.execute(1_937_427_746,
        """
        |UPDATE UserLocation
        |SET zone_id = ?,
        |    user_id = ?,
        |    encrypted_latitude = ?,
        |    encrypted_longitude = ?,
        |    latitude_nonce = ?,
        |    longitude_nonce = ?,
        |    horizontal_accuracy = ?,
        |    poi_check_in_id = ?,
        |    location_updated_at = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE id = ?
        """.trimMargin(), 14) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, user_id)
          bindBytes(parameterIndex++, encrypted_latitude)
          bindBytes(parameterIndex++, encrypted_longitude)
          bindBytes(parameterIndex++, latitude_nonce)
          bindBytes(parameterIndex++, longitude_nonce)
          bindDouble(parameterIndex++, horizontal_accuracy)
          bindString(parameterIndex++, poi_check_in_id)
          bindLong(parameterIndex++, location_updated_at)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          // Bound last to fill WHERE id = ?, the final placeholder.
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(1_937_427_746) { emit ->
      emit("UserLocation")
    }
    return result
  }

  /**
   * Writes only deleted_at. Passing a timestamp hides the row from every filtered read. Passing
   * null clears the field and makes the row visible again. The row stays in the table, so
   * userLocationExistsIncludingDeleted keeps returning true for it.
   */
  public suspend fun softDeleteUserLocation(deleted_at: Long?, id: String): Long {
    val result = driver.execute(-2_050_984_843,
        """
        |UPDATE UserLocation
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          // A null deleted_at is bound as SQL NULL, which is the state the filtered reads treat as
          // live.
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-2_050_984_843) { emit ->
      emit("UserLocation")
    }
    return result
  }

  /**
   * Matches rows by user_id and zone_id and rewrites every other column, including id itself. The
   * WHERE clause does not check deleted_at, so a soft-deleted row for the pair is matched too, and
   * passing deleted_at as null brings it back. The parameters follow binding order: the SET values
   * first, then the two WHERE keys.
   */
  public suspend fun updateUserLocationByUserAndZone(
    id: String,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    horizontal_accuracy: Double?,
    poi_check_in_id: String?,
    location_updated_at: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    user_id: String,
    zone_id: String,
  ): Long {
    // Twelve SET placeholders plus the two WHERE keys make 14.
    val result = driver.execute(-1_110_119_240,
        """
        |UPDATE UserLocation
        |SET id = ?,
        |    encrypted_latitude = ?,
        |    encrypted_longitude = ?,
        |    latitude_nonce = ?,
        |    longitude_nonce = ?,
        |    horizontal_accuracy = ?,
        |    poi_check_in_id = ?,
        |    location_updated_at = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?
        |WHERE user_id = ? AND zone_id = ?
        """.trimMargin(), 14) {
          // The index starts at 0 with id, because the first SET column here is id, not zone_id as
          // in updateUserLocationComplete.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindBytes(parameterIndex++, encrypted_latitude)
          bindBytes(parameterIndex++, encrypted_longitude)
          bindBytes(parameterIndex++, latitude_nonce)
          bindBytes(parameterIndex++, longitude_nonce)
          bindDouble(parameterIndex++, horizontal_accuracy)
          bindString(parameterIndex++, poi_check_in_id)
          bindLong(parameterIndex++, location_updated_at)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          // user_id and zone_id are bound last, in WHERE order. Swapping them would compare each
          // value against the wrong column.
          bindString(parameterIndex++, user_id)
          bindString(parameterIndex++, zone_id)
        }.await()
    notifyQueries(-1_110_119_240) { emit ->
      emit("UserLocation")
    }
    return result
  }

  /**
   * Hard delete: removes the row whether or not it is soft-deleted, after which both exists checks
   * return false. An unknown id returns 0.
   */
  public suspend fun deleteUserLocation(id: String): Long {
    val result = driver.execute(-2_119_165_269,
        """
        |DELETE FROM UserLocation
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-2_119_165_269) { emit ->
      emit("UserLocation")
    }
    return result
  }

  /**
   * Removes every row in the zone, live or soft-deleted. BlockedUser is not touched.
   */
  public suspend fun deleteUserLocationsByZoneId(zone_id: String): Long {
    val result = driver.execute(173_868_134,
        """
        |DELETE FROM UserLocation
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }.await()
    notifyQueries(173_868_134) { emit ->
      emit("UserLocation")
    }
    return result
  }

  /**
   * Removes all of a user's rows in every zone, live or soft-deleted.
   */
  public suspend fun deleteUserLocationsByUserId(user_id: String): Long {
    val result = driver.execute(34_160_837,
        """
        |DELETE FROM UserLocation
        |WHERE user_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, user_id)
        }.await()
    notifyQueries(34_160_837) { emit ->
      emit("UserLocation")
    }
    return result
  }

  public suspend fun deleteAllUserLocations(): Long {
    // With no WHERE clause and no parameters, this empties the table but keeps it, so createTable
    // is not needed again.
    val result = driver.execute(-621_220_803, """DELETE FROM UserLocation""", 0).await()
    // Fires even when the table was already empty, so listeners run their queries once more.
    notifyQueries(-621_220_803) { emit ->
      emit("UserLocation")
    }
    return result
  }

  /**
   * Keeps the bound id for the life of the Query. execute binds it again on every run, so a run
   * triggered by a notification uses the same id.
   */
  private inner class SelectUserLocationByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on "UserLocation", the same name every write in this class emits, which is what
     * makes this query react to those writes.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    /**
     * Must name the same table as addListener, otherwise the listener stays registered.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * LIMIT 1 only confirms what the PRIMARY KEY on id already guarantees: at most one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(800_492_142,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "UserLocation.sq:selectUserLocationById"
  }

  /**
   * Holds both the zone and the viewer. The result depends on two tables, so it watches both.
   */
  private inner class SelectUserLocationsByZoneIdQuery<out T : Any>(
    public val zoneId: String,
    public val blockerUserId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Also listens on "BlockedUser", so any write that emits that table name makes the list run
     * again, just as a write that emits "UserLocation" does.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", "BlockedUser", listener = listener)
    }

    /**
     * Removes the listener from both tables, matching addListener; dropping one name would leave
     * the listener attached to that table.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", "BlockedUser", listener = listener)
    }

    /**
     * The NOT IN subquery is evaluated on each run, so block changes show up on the next
     * execution. The placeholders appear as zone_id first, then blocker_user_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_520_943_541,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE zone_id = ? AND deleted_at IS NULL
    |  AND user_id NOT IN (SELECT blocked_user_id FROM BlockedUser WHERE deleted_at IS NULL AND blocker_user_id = ?)
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 2) {
      // Binding order follows the placeholders: zoneId fills zone_id, then blockerUserId fills the
      // subquery.
      var parameterIndex = 0
      bindString(parameterIndex++, zoneId)
      bindString(parameterIndex++, blockerUserId)
    }

    override fun toString(): String = "UserLocation.sq:selectUserLocationsByZoneId"
  }

  /**
   * Filters on user_id only, so the listed rows can span several zones.
   */
  private inner class SelectUserLocationsByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_381_236_244,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE user_id = ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
    }

    override fun toString(): String = "UserLocation.sq:selectUserLocationsByUserId"
  }

  /**
   * The query runs with user_id first and zone_id second, the order of the WHERE placeholders.
   */
  private inner class SelectUserLocationByUserAndZoneQuery<out T : Any>(
    public val user_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-407_568_411,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE user_id = ? AND zone_id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "UserLocation.sq:selectUserLocationByUserAndZone"
  }

  /**
   * The nullable argument decides the SQL text itself, not just the bound value.
   */
  private inner class SelectUserLocationsByPoiCheckInIdQuery<out T : Any>(
    public val poi_check_in_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * No identifier is passed because the SQL text differs between the null and non-null cases.
     * The comparison operator is chosen from the stored argument each time the query runs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE poi_check_in_id ${ if (poi_check_in_id == null) "IS" else "=" } ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      // A null argument is bound as SQL NULL, which pairs with IS; a non-null value pairs with =.
      bindString(parameterIndex++, poi_check_in_id)
    }

    override fun toString(): String = "UserLocation.sq:selectUserLocationsByPoiCheckInId"
  }

  private inner class UserLocationExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * Reads only whether a matching row exists, never its columns, and always yields one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_052_856_796,
        """SELECT EXISTS(SELECT 1 FROM UserLocation WHERE id = ? AND deleted_at IS NULL)""", mapper,
        1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "UserLocation.sq:userLocationExists"
  }

  private inner class UserLocationExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * Has no deleted_at condition; that is the only difference from UserLocationExistsQuery.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_255_206_160,
        """SELECT EXISTS(SELECT 1 FROM UserLocation WHERE id = ?)""", mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "UserLocation.sq:userLocationExistsIncludingDeleted"
  }

  /**
   * Same arguments and listener as SelectUserLocationByUserAndZoneQuery; only the SQL differs.
   */
  private inner class SelectUserLocationByUserAndZoneIncludingDeletedQuery<out T : Any>(
    public val user_id: String,
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * Filters on the user and zone only, so soft-deleted rows qualify. With LIMIT 1 and no ORDER
     * BY, either a live or a deleted row may come back when both exist.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_660_915_449,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE user_id = ? AND zone_id = ?
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String =
        "UserLocation.sq:selectUserLocationByUserAndZoneIncludingDeleted"
  }

  /**
   * Returns a single Long rather than full rows, and re-runs on any UserLocation write.
   */
  private inner class CountUserLocationsByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * The deleted_at filter means soft-deleted rows are left out of the count, while hard deletes
     * lower it directly.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_610_952_446,
        """
    |SELECT COUNT(*) FROM UserLocation
    |WHERE zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, zone_id)
    }

    override fun toString(): String = "UserLocation.sq:countUserLocationsByZoneId"
  }

  private inner class SelectMostRecentUserLocationByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserLocation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserLocation", listener = listener)
    }

    /**
     * Sorts by location_updated_at descending and keeps the first row. Rows with equal values have
     * no further ordering, so which one wins a tie is not fixed.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_336_537_097,
        """
    |SELECT UserLocation.id, UserLocation.zone_id, UserLocation.user_id, UserLocation.encrypted_latitude, UserLocation.encrypted_longitude, UserLocation.latitude_nonce, UserLocation.longitude_nonce, UserLocation.horizontal_accuracy, UserLocation.poi_check_in_id, UserLocation.location_updated_at, UserLocation.created_at, UserLocation.updated_at, UserLocation.deleted_at, UserLocation.change_id FROM UserLocation
    |WHERE user_id = ? AND deleted_at IS NULL
    |ORDER BY location_updated_at DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, user_id)
    }

    /**
     * Gives the query a readable label made of the source file and the query name.
     */
    override fun toString(): String = "UserLocation.sq:selectMostRecentUserLocationByUserId"
  }
}

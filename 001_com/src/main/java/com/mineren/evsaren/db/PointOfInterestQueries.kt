/*
 * Stores point-of-interest rows whose name, description and coordinates are held as encrypted
 * blobs, each with its own nonce column, and reads them back. Reads return SQLDelight Query
 * objects: nothing runs until the caller executes one, and each result row is handed by column
 * position to a mapper that, by default, builds a PointOfInterest. Each Query registers listeners
 * on the tables it reads. Each write is a suspend function that awaits the driver and then calls
 * notifyQueries with the tables it touched, so live queries re-run. Every read except the
 * including-deleted existence check hides soft-deleted rows (deleted_at set) and placeholder rows
 * (is_placeholder not 0).
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends SuspendingTransacterImpl, which exposes the constructor's driver as the driver property
 * used by every statement here and supplies transaction and notifyQueries. Inside a transaction,
 * the table notifications from the writes below are held until commit rather than sent at once.
 */
public class PointOfInterestQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * A null identifier tells the driver not to cache this statement, since it runs rarely. IF NOT
   * EXISTS makes repeat calls harmless, and the table must exist before any other method here is
   * used. The NOT NULL flags set the rules the readers rely on: only encrypted_description,
   * description_nonce and deleted_at may be null. is_placeholder is stored as an integer, and the
   * reads treat only 0 as a real row.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS PointOfInterest (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  author_id TEXT NOT NULL,
      |  encrypted_name BLOB NOT NULL,
      |  encrypted_description BLOB,
      |  encrypted_latitude BLOB NOT NULL,
      |  encrypted_longitude BLOB NOT NULL,
      |  name_nonce BLOB NOT NULL,
      |  description_nonce BLOB,
      |  latitude_nonce BLOB NOT NULL,
      |  longitude_nonce BLOB NOT NULL,
      |  category TEXT NOT NULL,
      |  zone_sequence_id INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  is_placeholder INTEGER NOT NULL
      |)
      """.trimMargin(), 0)

  /**
   * Lists every visible point of interest, newest updated_at first; rows with equal updated_at
   * come back in no set order. There are no bind parameters, so the generic Query factory is
   * enough, and the array names the table whose notifications make this Query re-run. The mapper
   * gets the columns in SELECT order, indices 0 to 17. The !! calls are only on indices covered by
   * NOT NULL; indices 4, 8 and 15 pass through as nullable.
   */
  public fun <T : Any> selectAllPointsOfInterest(mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = Query(-339156516, arrayOf("PointOfInterest"), driver, "PointOfInterest.sq",
      "selectAllPointsOfInterest", """
      |SELECT PointOfInterest.id, PointOfInterest.zone_id, PointOfInterest.author_id, PointOfInterest.encrypted_name, PointOfInterest.encrypted_description, PointOfInterest.encrypted_latitude, PointOfInterest.encrypted_longitude, PointOfInterest.name_nonce, PointOfInterest.description_nonce, PointOfInterest.latitude_nonce, PointOfInterest.longitude_nonce, PointOfInterest.category, PointOfInterest.zone_sequence_id, PointOfInterest.created_at, PointOfInterest.updated_at, PointOfInterest.deleted_at, PointOfInterest.change_id, PointOfInterest.is_placeholder FROM PointOfInterest
      |WHERE deleted_at IS NULL AND is_placeholder = 0
      |ORDER BY updated_at DESC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * Default form of the listing above: the mapper forwards all 18 columns, in order, into the
   * PointOfInterest constructor. Changing the column order in the SQL would shift every argument
   * here.
   */
  public fun selectAllPointsOfInterest(): Query<PointOfInterest> = selectAllPointsOfInterest { id,
      zone_id, author_id, encrypted_name, encrypted_description, encrypted_latitude,
      encrypted_longitude, name_nonce, description_nonce, latitude_nonce, longitude_nonce, category,
      zone_sequence_id, created_at, updated_at, deleted_at, change_id, is_placeholder ->
    PointOfInterest(
      id,
      zone_id,
      author_id,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Wraps SelectPointOfInterestByIdQuery, which binds the id and listens on PointOfInterest. The
   * result is empty when the id is missing, soft-deleted or still a placeholder, so callers that
   * expect a row must handle that absence.
   */
  public fun <T : Any> selectPointOfInterestById(id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectPointOfInterestByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * The lambda names its first argument id_ so it does not shadow the function's id parameter. The
   * PointOfInterest is therefore built from the id read out of the row, not from the argument.
   */
  public fun selectPointOfInterestById(id: String): Query<PointOfInterest> =
      selectPointOfInterestById(id) { id_, zone_id, author_id, encrypted_name, encrypted_description,
      encrypted_latitude, encrypted_longitude, name_nonce, description_nonce, latitude_nonce,
      longitude_nonce, category, zone_sequence_id, created_at, updated_at, deleted_at, change_id,
      is_placeholder ->
    PointOfInterest(
      id_,
      zone_id,
      author_id,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Returns the visible points of one zone, newest update first. A zone with no visible rows
   * yields an empty list, not an error.
   */
  public fun <T : Any> selectPointsOfInterestByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectPointsOfInterestByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * Default mapping for the zone listing. zone_id_ is the column value read from the row, kept
   * apart from the zone_id argument that was bound into the query.
   */
  public fun selectPointsOfInterestByZoneId(zone_id: String): Query<PointOfInterest> =
      selectPointsOfInterestByZoneId(zone_id) { id, zone_id_, author_id, encrypted_name,
      encrypted_description, encrypted_latitude, encrypted_longitude, name_nonce, description_nonce,
      latitude_nonce, longitude_nonce, category, zone_sequence_id, created_at, updated_at,
      deleted_at, change_id, is_placeholder ->
    PointOfInterest(
      id,
      zone_id_,
      author_id,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Returns the visible points created by one author, using the same filters and newest-first
   * order as the zone listing.
   */
  public fun <T : Any> selectPointsOfInterestByAuthorId(author_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectPointsOfInterestByAuthorIdQuery(author_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * Default mapping for the author listing. author_id_ comes from the row, and the bound argument
   * keeps the plain name.
   */
  public fun selectPointsOfInterestByAuthorId(author_id: String): Query<PointOfInterest> =
      selectPointsOfInterestByAuthorId(author_id) { id, zone_id, author_id_, encrypted_name,
      encrypted_description, encrypted_latitude, encrypted_longitude, name_nonce, description_nonce,
      latitude_nonce, longitude_nonce, category, zone_sequence_id, created_at, updated_at,
      deleted_at, change_id, is_placeholder ->
    PointOfInterest(
      id,
      zone_id,
      author_id_,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Returns the visible points in every zone linked to user_id through a UserZone row that is not
   * soft-deleted. The join is on zone_id alone. If two live UserZone rows for the same user name
   * the same zone, each point in that zone appears once per such row.
   */
  public fun <T : Any> selectPointsOfInterestByUserId(user_id: String, mapper: (
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ) -> T): Query<T> = SelectPointsOfInterestByUserIdQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * Default mapping for the user listing. The user id is used only in the join and is not a column
   * of the result, so no renaming is needed here.
   */
  public fun selectPointsOfInterestByUserId(user_id: String): Query<PointOfInterest> =
      selectPointsOfInterestByUserId(user_id) { id, zone_id, author_id, encrypted_name,
      encrypted_description, encrypted_latitude, encrypted_longitude, name_nonce, description_nonce,
      latitude_nonce, longitude_nonce, category, zone_sequence_id, created_at, updated_at,
      deleted_at, change_id, is_placeholder ->
    PointOfInterest(
      id,
      zone_id,
      author_id,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Narrows the zone listing to one exact category string. The SQL uses =, so matching follows
   * SQLite's default text comparison.
   */
  public fun <T : Any> selectPointsOfInterestByZoneAndCategory(
    zone_id: String,
    category: String,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_name: ByteArray,
      encrypted_description: ByteArray?,
      encrypted_latitude: ByteArray,
      encrypted_longitude: ByteArray,
      name_nonce: ByteArray,
      description_nonce: ByteArray?,
      latitude_nonce: ByteArray,
      longitude_nonce: ByteArray,
      category: String,
      zone_sequence_id: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
      is_placeholder: Long,
    ) -> T,
  ): Query<T> = SelectPointsOfInterestByZoneAndCategoryQuery(zone_id, category) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * Default mapping for the category listing. zone_id_ and category_ are the row's values, renamed
   * to avoid shadowing the two bound arguments.
   */
  public fun selectPointsOfInterestByZoneAndCategory(zone_id: String, category: String):
      Query<PointOfInterest> = selectPointsOfInterestByZoneAndCategory(zone_id, category) { id,
      zone_id_, author_id, encrypted_name, encrypted_description, encrypted_latitude,
      encrypted_longitude, name_nonce, description_nonce, latitude_nonce, longitude_nonce, category_,
      zone_sequence_id, created_at, updated_at, deleted_at, change_id, is_placeholder ->
    PointOfInterest(
      id,
      zone_id_,
      author_id,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category_,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Reads the single 0-or-1 column of SELECT EXISTS as a Boolean. The result is false for
   * soft-deleted and placeholder rows, so true means the same row would come back from
   * selectPointOfInterestById.
   */
  public fun pointOfInterestExists(id: String): Query<Boolean> = PointOfInterestExistsQuery(id) {
      cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Unlike pointOfInterestExists, this checks only the id. It returns true for soft-deleted rows
   * and for placeholders, which makes it the check that shows whether an insert with this id would
   * clash with the primary key.
   */
  public fun pointOfInterestExistsIncludingDeleted(id: String): Query<Boolean> =
      PointOfInterestExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * COUNT(*) always returns exactly one row, so the !! cannot fail. A zone with no visible points
   * gives 0. Placeholders and soft-deleted rows are not counted, so the number can be lower than
   * the rows deleteByZoneId would remove.
   */
  public fun countPointsOfInterestByZoneId(zone_id: String): Query<Long> =
      CountPointsOfInterestByZoneIdQuery(zone_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Lists a zone's visible points, leaving out those the user has an active or recent check-in
   * for. The first zone_id filters the points, and zone_id_ filters the check-ins. They are
   * separate bind parameters, so the caller supplies both. checked_in_at is the cutoff: a finished
   * check-in excludes a point only if it started after this value.
   */
  public fun <T : Any> selectEligiblePoisByZoneForUser(
    zone_id: String,
    user_id: String,
    zone_id_: String,
    checked_in_at: Long,
    mapper: (
      id: String,
      zone_id: String,
      author_id: String,
      encrypted_name: ByteArray,
      encrypted_description: ByteArray?,
      encrypted_latitude: ByteArray,
      encrypted_longitude: ByteArray,
      name_nonce: ByteArray,
      description_nonce: ByteArray?,
      latitude_nonce: ByteArray,
      longitude_nonce: ByteArray,
      category: String,
      zone_sequence_id: Long,
      created_at: Long,
      updated_at: Long,
      deleted_at: Long?,
      change_id: Long,
      is_placeholder: Long,
    ) -> T,
  ): Query<T> = SelectEligiblePoisByZoneForUserQuery(zone_id, user_id, zone_id_, checked_in_at) {
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBytes(3)!!,
      cursor.getBytes(4),
      cursor.getBytes(5)!!,
      cursor.getBytes(6)!!,
      cursor.getBytes(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9)!!,
      cursor.getBytes(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15),
      cursor.getLong(16)!!,
      cursor.getLong(17)!!
    )
  }

  /**
   * Default mapping for the eligible-points query. The row's zone is named zone_id__ because both
   * zone_id and zone_id_ are already taken by the bound arguments.
   */
  public fun selectEligiblePoisByZoneForUser(
    zone_id: String,
    user_id: String,
    zone_id_: String,
    checked_in_at: Long,
  ): Query<PointOfInterest> = selectEligiblePoisByZoneForUser(zone_id, user_id, zone_id_,
      checked_in_at) { id, zone_id__, author_id, encrypted_name, encrypted_description,
      encrypted_latitude, encrypted_longitude, name_nonce, description_nonce, latitude_nonce,
      longitude_nonce, category, zone_sequence_id, created_at, updated_at, deleted_at, change_id,
      is_placeholder ->
    PointOfInterest(
      id,
      zone_id__,
      author_id,
      encrypted_name,
      encrypted_description,
      encrypted_latitude,
      encrypted_longitude,
      name_nonce,
      description_nonce,
      latitude_nonce,
      longitude_nonce,
      category,
      zone_sequence_id,
      created_at,
      updated_at,
      deleted_at,
      change_id,
      is_placeholder
    )
  }

  /**
   * Adds a full row. Plain INSERT means an existing id, including a soft-deleted or placeholder
   * row, breaks the primary key. The driver then throws, notifyQueries is never reached and no
   * listener fires. The return value is the driver's count of changed rows, 1 on success.
   */
  public suspend fun insertPointOfInterest(
    id: String,
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
  ): Long {
    // The 18 in the call is the number of ? markers and must match the binds below. Nullable
    // Kotlin values bound with bindBytes or bindLong are stored as SQL NULL.
    val result = driver.execute(-270737749, """
        |INSERT INTO PointOfInterest (id, zone_id, author_id, encrypted_name, encrypted_description, encrypted_latitude, encrypted_longitude, name_nonce, description_nonce, latitude_nonce, longitude_nonce, category, zone_sequence_id, created_at, updated_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
          // The indices start at 0 and follow the column list of the INSERT exactly. Reordering
          // one bind line without changing the SQL would store a value in the wrong column without
          // any error as long as the types agree.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, author_id)
          bindBytes(parameterIndex++, encrypted_name)
          bindBytes(parameterIndex++, encrypted_description)
          bindBytes(parameterIndex++, encrypted_latitude)
          bindBytes(parameterIndex++, encrypted_longitude)
          bindBytes(parameterIndex++, name_nonce)
          bindBytes(parameterIndex++, description_nonce)
          bindBytes(parameterIndex++, latitude_nonce)
          bindBytes(parameterIndex++, longitude_nonce)
          bindString(parameterIndex++, category)
          bindLong(parameterIndex++, zone_sequence_id)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
        }.await()
    // Sent only after await returns, so listeners re-query against data that already holds the new
    // row.
    notifyQueries(-270737749) { emit ->
      emit("PointOfInterest")
    }
    // The result is the driver's count of changed rows.
    return result
  }

  /**
   * Reserves an id with a hidden row, holding zone and author but no real content, so the
   * every-read filter is_placeholder = 0 keeps it out of all listings. OR IGNORE makes the call a
   * no-op when the id already exists, and the returned count is then 0 instead of an exception.
   * Listeners are notified either way.
   */
  public suspend fun insertPointOfInterestPlaceholder(
    id: String,
    zoneId: String,
    authorId: String,
    emptyBlob: ByteArray,
  ): Long {
    // Only 9 values are bound. Both description columns are NULL, category is 'default',
    // zone_sequence_id, created_at, updated_at and change_id are 0, deleted_at is NULL and
    // is_placeholder is 1. The caller's emptyBlob fills the six NOT NULL blob columns.
    val result = driver.execute(-2033711672, """
        |INSERT OR IGNORE INTO PointOfInterest (id, zone_id, author_id, encrypted_name, encrypted_description, encrypted_latitude, encrypted_longitude, name_nonce, description_nonce, latitude_nonce, longitude_nonce, category, zone_sequence_id, created_at, updated_at, deleted_at, change_id, is_placeholder)
        |VALUES (?, ?, ?, ?, NULL, ?, ?, ?, NULL, ?, ?, 'default', 0, 0, 0, NULL, 0, 1)
        """.trimMargin(), 9) {
          // Binds id, zoneId and authorId, then the same emptyBlob six times, in the order
          // encrypted_name, encrypted_latitude, encrypted_longitude, name_nonce, latitude_nonce
          // and longitude_nonce.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, zoneId)
          bindString(parameterIndex++, authorId)
          bindBytes(parameterIndex++, emptyBlob)
          bindBytes(parameterIndex++, emptyBlob)
          bindBytes(parameterIndex++, emptyBlob)
          bindBytes(parameterIndex++, emptyBlob)
          bindBytes(parameterIndex++, emptyBlob)
          bindBytes(parameterIndex++, emptyBlob)
        }.await()
    // Notifies PointOfInterest even when the insert was ignored, so watching queries may re-run
    // without any data change.
    notifyQueries(-2033711672) { emit ->
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Overwrites every column of an existing row, looked up by id. This is how a placeholder becomes
   * a real row: the caller passes is_placeholder 0 along with the real ciphertexts. If no row has
   * the id, nothing is inserted, and the returned count is 0.
   */
  public suspend fun updatePointOfInterestComplete(
    zone_id: String,
    author_id: String,
    encrypted_name: ByteArray,
    encrypted_description: ByteArray?,
    encrypted_latitude: ByteArray,
    encrypted_longitude: ByteArray,
    name_nonce: ByteArray,
    description_nonce: ByteArray?,
    latitude_nonce: ByteArray,
    longitude_nonce: ByteArray,
    category: String,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    is_placeholder: Long,
    id: String,
  ): Long {
    // Binding matches the order of the ? markers: the 17 SET values come first and the WHERE id
    // comes 18th. That is why id is the last parameter of the Kotlin signature.
    val result = driver.execute(1215910132, """
        |UPDATE PointOfInterest
        |SET zone_id = ?,
        |    author_id = ?,
        |    encrypted_name = ?,
        |    encrypted_description = ?,
        |    encrypted_latitude = ?,
        |    encrypted_longitude = ?,
        |    name_nonce = ?,
        |    description_nonce = ?,
        |    latitude_nonce = ?,
        |    longitude_nonce = ?,
        |    category = ?,
        |    zone_sequence_id = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    is_placeholder = ?
        |WHERE id = ?
        """.trimMargin(), 18) {
          // The bind order must stay in step with the SET list above. Swapping two blob lines,
          // such as a ciphertext and its nonce, would compile and run but store the data under the
          // wrong column.
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, author_id)
          bindBytes(parameterIndex++, encrypted_name)
          bindBytes(parameterIndex++, encrypted_description)
          bindBytes(parameterIndex++, encrypted_latitude)
          bindBytes(parameterIndex++, encrypted_longitude)
          bindBytes(parameterIndex++, name_nonce)
          bindBytes(parameterIndex++, description_nonce)
          bindBytes(parameterIndex++, latitude_nonce)
          bindBytes(parameterIndex++, longitude_nonce)
          bindString(parameterIndex++, category)
          bindLong(parameterIndex++, zone_sequence_id)
          bindLong(parameterIndex++, created_at)
          bindLong(parameterIndex++, updated_at)
          bindLong(parameterIndex++, deleted_at)
          bindLong(parameterIndex++, change_id)
          bindLong(parameterIndex++, is_placeholder)
          // Index 17, the last slot, fills the WHERE clause.
          bindString(parameterIndex++, id)
        }.await()
    // Only PointOfInterest listeners are told. Queries that watch PoiCheckIn alone are not re-run
    // by an update.
    notifyQueries(1215910132) { emit ->
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Hides a row by setting deleted_at, keeping it in the table so
   * pointOfInterestExistsIncludingDeleted still finds it. deleted_at is nullable: passing null
   * clears the mark, with the same effect as restorePointOfInterest.
   */
  public suspend fun softDeletePointOfInterest(deleted_at: Long?, id: String): Long {
    val result = driver.execute(691499503, """
        |UPDATE PointOfInterest
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          var parameterIndex = 0
          // A non-null value such as 1700 makes every filtered read skip the row from then on.
          bindLong(parameterIndex++, deleted_at)
          bindString(parameterIndex++, id)
        }.await()
    // Check-in rows are not touched, and only PointOfInterest listeners fire. Because the
    // eligible-points query also listens on PointOfInterest, it still re-runs.
    notifyQueries(691499503) { emit ->
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Clears deleted_at so the row shows up in the filtered reads again. It has no effect on
   * is_placeholder, so a restored placeholder stays hidden. The result is 0 when no row has the
   * id.
   */
  public suspend fun restorePointOfInterest(id: String): Long {
    val result = driver.execute(-1123098896, """
        |UPDATE PointOfInterest
        |SET deleted_at = NULL
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    notifyQueries(-1123098896) { emit ->
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Removes the row permanently, whether it is visible, soft-deleted or a placeholder.
   */
  public suspend fun deletePointOfInterest(id: String): Long {
    val result = driver.execute(1447991673, """
        |DELETE FROM PointOfInterest
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }.await()
    // Also notifies PoiCheckIn. Queries that listen only on PoiCheckIn therefore re-run after the
    // removal too, not just those watching PointOfInterest.
    notifyQueries(1447991673) { emit ->
      emit("PoiCheckIn")
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Removes every row of the zone with no filters, so placeholders and soft-deleted rows go as
   * well. The returned count can therefore exceed countPointsOfInterestByZoneId for the same zone;
   * for example, 3 visible rows plus 1 placeholder returns 4.
   */
  public suspend fun deletePointsOfInterestByZoneId(zone_id: String): Long {
    val result = driver.execute(-268801030, """
        |DELETE FROM PointOfInterest
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }.await()
    // Like the single-row delete, this notifies PoiCheckIn as well as PointOfInterest.
    notifyQueries(-268801030) { emit ->
      emit("PoiCheckIn")
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Removes every row by this author in all zones, including hidden ones, and returns the number
   * removed.
   */
  public suspend fun deletePointsOfInterestByAuthorId(author_id: String): Long {
    val result = driver.execute(-34589351, """
        |DELETE FROM PointOfInterest
        |WHERE author_id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, author_id)
        }.await()
    notifyQueries(-34589351) { emit ->
      emit("PoiCheckIn")
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Has no parameters, so there is nothing to bind and the statement is passed with a count of 0.
   * It empties the table and returns the number of rows removed.
   */
  public suspend fun deleteAllPointsOfInterest(): Long {
    val result = driver.execute(1889606861, """DELETE FROM PointOfInterest""", 0).await()
    notifyQueries(1889606861) { emit ->
      emit("PoiCheckIn")
      emit("PointOfInterest")
    }
    return result
  }

  /**
   * Backs selectPointOfInterestById. The id is stored so that every run of execute, including
   * re-runs after a notification, binds the same value.
   */
  private inner class SelectPointOfInterestByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Subscribes the listener to PointOfInterest notifications. Any write above that emits that
     * name marks this query as stale.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    /**
     * LIMIT 1 is redundant with the primary key but limits the cursor to at most one row. The 1
     * passed after the mapper is the count of bind markers.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1833617914, """
    |SELECT PointOfInterest.id, PointOfInterest.zone_id, PointOfInterest.author_id, PointOfInterest.encrypted_name, PointOfInterest.encrypted_description, PointOfInterest.encrypted_latitude, PointOfInterest.encrypted_longitude, PointOfInterest.name_nonce, PointOfInterest.description_nonce, PointOfInterest.latitude_nonce, PointOfInterest.longitude_nonce, PointOfInterest.category, PointOfInterest.zone_sequence_id, PointOfInterest.created_at, PointOfInterest.updated_at, PointOfInterest.deleted_at, PointOfInterest.change_id, PointOfInterest.is_placeholder FROM PointOfInterest
    |WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
          // The single ? gets the id at index 0.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }

    /**
     * This label appears when the query is logged or printed.
     */
    override fun toString(): String = "PointOfInterest.sq:selectPointOfInterestById"
  }

  /**
   * Backs selectPointsOfInterestByZoneId, binding the stored zone_id on each execution and
   * re-running on PointOfInterest changes.
   */
  private inner class SelectPointsOfInterestByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    /**
     * Same column list and filters as selectAllPointsOfInterest, plus zone_id = ?. Keeping the
     * column order identical lets the shared mapper pattern above read positions 0 to 17
     * unchanged.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1719764917, """
    |SELECT PointOfInterest.id, PointOfInterest.zone_id, PointOfInterest.author_id, PointOfInterest.encrypted_name, PointOfInterest.encrypted_description, PointOfInterest.encrypted_latitude, PointOfInterest.encrypted_longitude, PointOfInterest.name_nonce, PointOfInterest.description_nonce, PointOfInterest.latitude_nonce, PointOfInterest.longitude_nonce, PointOfInterest.category, PointOfInterest.zone_sequence_id, PointOfInterest.created_at, PointOfInterest.updated_at, PointOfInterest.deleted_at, PointOfInterest.change_id, PointOfInterest.is_placeholder FROM PointOfInterest
    |WHERE zone_id = ? AND deleted_at IS NULL AND is_placeholder = 0
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }

    override fun toString(): String = "PointOfInterest.sq:selectPointsOfInterestByZoneId"
  }

  /**
   * Backs selectPointsOfInterestByAuthorId. It is structured like the zone query, with author_id
   * in place of zone_id.
   */
  private inner class SelectPointsOfInterestByAuthorIdQuery<out T : Any>(
    public val author_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1453486442, """
    |SELECT PointOfInterest.id, PointOfInterest.zone_id, PointOfInterest.author_id, PointOfInterest.encrypted_name, PointOfInterest.encrypted_description, PointOfInterest.encrypted_latitude, PointOfInterest.encrypted_longitude, PointOfInterest.name_nonce, PointOfInterest.description_nonce, PointOfInterest.latitude_nonce, PointOfInterest.longitude_nonce, PointOfInterest.category, PointOfInterest.zone_sequence_id, PointOfInterest.created_at, PointOfInterest.updated_at, PointOfInterest.deleted_at, PointOfInterest.change_id, PointOfInterest.is_placeholder FROM PointOfInterest
    |WHERE author_id = ? AND deleted_at IS NULL AND is_placeholder = 0
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, author_id)
        }

    override fun toString(): String = "PointOfInterest.sq:selectPointsOfInterestByAuthorId"
  }

  /**
   * Backs selectPointsOfInterestByUserId, the only query here that reads UserZone.
   */
  private inner class SelectPointsOfInterestByUserIdQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both tables. A change announced for UserZone, such as the user joining or leaving
     * a zone, re-runs this listing even when no point changed.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", "UserZone", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", "UserZone", listener = listener)
    }

    /**
     * The aliases poi and uz let both deleted_at columns be tested. Ending a zone membership with
     * a soft delete therefore hides that zone's points from this user without touching the points.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1859472214, """
    |SELECT poi.id, poi.zone_id, poi.author_id, poi.encrypted_name, poi.encrypted_description, poi.encrypted_latitude, poi.encrypted_longitude, poi.name_nonce, poi.description_nonce, poi.latitude_nonce, poi.longitude_nonce, poi.category, poi.zone_sequence_id, poi.created_at, poi.updated_at, poi.deleted_at, poi.change_id, poi.is_placeholder FROM PointOfInterest poi
    |INNER JOIN UserZone uz ON poi.zone_id = uz.zone_id
    |WHERE uz.user_id = ? AND poi.deleted_at IS NULL AND uz.deleted_at IS NULL AND poi.is_placeholder = 0
    |ORDER BY poi.updated_at DESC
    """.trimMargin(), mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, user_id)
        }

    override fun toString(): String = "PointOfInterest.sq:selectPointsOfInterestByUserId"
  }

  /**
   * Backs selectPointsOfInterestByZoneAndCategory and holds both bind values for re-execution.
   */
  private inner class SelectPointsOfInterestByZoneAndCategoryQuery<out T : Any>(
    public val zone_id: String,
    public val category: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    /**
     * Two markers are filled in SQL order: zone_id at index 0, category at index 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(136183493, """
    |SELECT PointOfInterest.id, PointOfInterest.zone_id, PointOfInterest.author_id, PointOfInterest.encrypted_name, PointOfInterest.encrypted_description, PointOfInterest.encrypted_latitude, PointOfInterest.encrypted_longitude, PointOfInterest.name_nonce, PointOfInterest.description_nonce, PointOfInterest.latitude_nonce, PointOfInterest.longitude_nonce, PointOfInterest.category, PointOfInterest.zone_sequence_id, PointOfInterest.created_at, PointOfInterest.updated_at, PointOfInterest.deleted_at, PointOfInterest.change_id, PointOfInterest.is_placeholder FROM PointOfInterest
    |WHERE zone_id = ? AND category = ? AND deleted_at IS NULL AND is_placeholder = 0
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, category)
        }

    override fun toString(): String = "PointOfInterest.sq:selectPointsOfInterestByZoneAndCategory"
  }

  /**
   * Backs pointOfInterestExists. It listens on PointOfInterest, so an observed Boolean flips after
   * an insert, delete, soft delete or restore.
   */
  private inner class PointOfInterestExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    /**
     * EXISTS yields 1 or 0 in a single row, which the outer mapper converts to a Boolean.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(832033376,
        """SELECT EXISTS(SELECT 1 FROM PointOfInterest WHERE id = ? AND deleted_at IS NULL AND is_placeholder = 0)""",
        mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }

    override fun toString(): String = "PointOfInterest.sq:pointOfInterestExists"
  }

  /**
   * Backs pointOfInterestExistsIncludingDeleted. It listens only on PointOfInterest, like the
   * filtered check.
   */
  private inner class PointOfInterestExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    /**
     * With no deleted_at or is_placeholder filter, a row that is soft-deleted, or was created by
     * insertPointOfInterestPlaceholder, still counts as existing.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1029960844, """SELECT EXISTS(SELECT 1 FROM PointOfInterest WHERE id = ?)""",
        mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }

    override fun toString(): String = "PointOfInterest.sq:pointOfInterestExistsIncludingDeleted"
  }

  /**
   * Backs countPointsOfInterestByZoneId and re-runs whenever PointOfInterest is notified.
   */
  private inner class CountPointsOfInterestByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", listener = listener)
    }

    /**
     * The count uses the same filters as the zone listing, so for a given zone it equals the
     * number of rows that selectPointsOfInterestByZoneId returns.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-420130652, """
    |SELECT COUNT(*) FROM PointOfInterest
    |WHERE zone_id = ? AND deleted_at IS NULL AND is_placeholder = 0
    """.trimMargin(), mapper, 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
        }

    override fun toString(): String = "PointOfInterest.sq:countPointsOfInterestByZoneId"
  }

  /**
   * Backs selectEligiblePoisByZoneForUser and holds all four bind values. zone_id and zone_id_ are
   * stored separately because they fill different markers.
   */
  private inner class SelectEligiblePoisByZoneForUserQuery<out T : Any>(
    public val zone_id: String,
    public val user_id: String,
    public val zone_id_: String,
    public val checked_in_at: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Also listens on PoiCheckIn. A check-in or check-out notified on that table re-runs the
     * query, so a point drops out of or returns to the eligible list.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("PointOfInterest", "PoiCheckIn", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("PointOfInterest", "PoiCheckIn", listener = listener)
    }

    /**
     * The subquery collects the ids of points this user has live check-ins for in zone_id_, and
     * any point in that set is skipped. A check-in counts if it has no exited_at, or if it started
     * after the cutoff. For example, with a cutoff of 5000, a finished check-in from 1000 does not
     * exclude its point, but one from 6000 does. Soft-deleted check-ins are ignored.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1137703304, """
    |SELECT p.id, p.zone_id, p.author_id, p.encrypted_name, p.encrypted_description,
    |       p.encrypted_latitude, p.encrypted_longitude, p.name_nonce, p.description_nonce,
    |       p.latitude_nonce, p.longitude_nonce, p.category, p.zone_sequence_id, p.created_at,
    |       p.updated_at, p.deleted_at, p.change_id, p.is_placeholder
    |FROM PointOfInterest p
    |WHERE p.zone_id = ? AND p.deleted_at IS NULL AND p.is_placeholder = 0
    |AND p.id NOT IN (
    |    SELECT c.poi_id FROM PoiCheckIn c
    |    WHERE c.user_id = ?
    |    AND c.zone_id = ?
    |    AND c.deleted_at IS NULL
    |    AND (c.exited_at IS NULL OR c.checked_in_at > ?)
    |)
    |ORDER BY p.updated_at DESC
    """.trimMargin(), mapper, 4) {
          // The four binds follow the order of the markers: the outer zone filter, then user, zone
          // and cutoff inside the subquery.
          var parameterIndex = 0
          bindString(parameterIndex++, zone_id)
          bindString(parameterIndex++, user_id)
          // This third value filters only the check-in rows, not the points themselves.
          bindString(parameterIndex++, zone_id_)
          // The cutoff is compared with c.checked_in_at using a strict >, so a check-in that
          // started exactly at the cutoff does not exclude its point.
          bindLong(parameterIndex++, checked_in_at)
        }

    /**
     * Names the query for logs and debugging output.
     */
    override fun toString(): String = "PointOfInterest.sq:selectEligiblePoisByZoneForUser"
  }
}

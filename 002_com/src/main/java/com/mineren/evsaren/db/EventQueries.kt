/*
 * Stores and reads rows of one SQLite Event table through a SQLDelight driver. createTable builds
 * the table, and insert, update, soft-delete, restore and delete statements change it. Select,
 * exists and count queries read it back. Every read query except selectAllEvents is a private
 * inner Query subclass that binds its argument, runs a fixed SELECT and listens on the "Event"
 * table, so it re-runs whenever a write here notifies that table. Every read except
 * eventExistsIncludingDeleted skips rows whose deleted_at is set, and createTable has to run
 * before the other statements can find the table.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Keeps no state of its own beyond the driver handed to SuspendingTransacterImpl. Every method
 * goes through that driver, so writes made inside a transaction from that base class share its
 * connection and its listener notifications.
 */
public class EventQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Runs with no bound arguments and a null identifier. Because of IF NOT EXISTS, a second call
   * leaves an existing table and its columns untouched, so a changed column list here does not
   * alter a table that is already there. The TEXT primary key on id is what makes a plain
   * insertEvent with a repeated id fail and lets insertEventPlaceholder skip it.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS Event (
      |  id TEXT NOT NULL PRIMARY KEY,
      |  zone_id TEXT NOT NULL,
      |  creator_id TEXT NOT NULL,
      |  poi_id TEXT,
      |  encrypted_title BLOB NOT NULL,
      |  title_nonce BLOB NOT NULL,
      |  encrypted_description BLOB,
      |  description_nonce BLOB,
      |  encrypted_latitude BLOB,
      |  encrypted_longitude BLOB,
      |  latitude_nonce BLOB,
      |  longitude_nonce BLOB,
      |  starts_at INTEGER,
      |  auto_end_at INTEGER,
      |  quorum_threshold INTEGER,
      |  quorum_deadline INTEGER,
      |  max_attendees INTEGER,
      |  status TEXT NOT NULL,
      |  confirmed_at INTEGER,
      |  ended_at INTEGER,
      |  cancelled_at INTEGER,
      |  zone_sequence_id INTEGER NOT NULL,
      |  created_at INTEGER NOT NULL,
      |  updated_at INTEGER NOT NULL,
      |  deleted_at INTEGER,
      |  change_id INTEGER NOT NULL,
      |  hidden_by_user_id TEXT
      |)
      """.trimMargin(), 0)

  /**
   * Reads every row not soft-deleted, newest updated_at first, and hands each row's 27 columns, in
   * SELECT order, to the caller's mapper. The query is built with the library's Query factory
   * listening on "Event" rather than an inner class. An empty table gives an empty result rather
   * than an error.
   */
  public fun <T : Any> selectAllEvents(mapper: (
    id: String,
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = Query(-1966243160, arrayOf("Event"), driver, "Event.sq", "selectAllEvents",
      """
  |SELECT Event.id, Event.zone_id, Event.creator_id, Event.poi_id, Event.encrypted_title, Event.title_nonce, Event.encrypted_description, Event.description_nonce, Event.encrypted_latitude, Event.encrypted_longitude, Event.latitude_nonce, Event.longitude_nonce, Event.starts_at, Event.auto_end_at, Event.quorum_threshold, Event.quorum_deadline, Event.max_attendees, Event.status, Event.confirmed_at, Event.ended_at, Event.cancelled_at, Event.zone_sequence_id, Event.created_at, Event.updated_at, Event.deleted_at, Event.change_id, Event.hidden_by_user_id FROM Event
  |WHERE deleted_at IS NULL
  |ORDER BY updated_at DESC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17)!!,
      cursor.getLong(18),
      cursor.getLong(19),
      cursor.getLong(20),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!,
      cursor.getString(26)
    )
  }

  /**
   * Uses the Event constructor as the mapper, so its parameter order must match the 27 columns
   * read by the generic overload.
   */
  public fun selectAllEvents(): Query<Event> = selectAllEvents(::Event)

  /**
   * Same column-to-mapper mapping as selectAllEvents, but run through SelectEventByIdQuery, which
   * returns at most one row. An id that is missing or soft-deleted gives no row rather than an
   * error. Cursor reads marked with !! are the NOT NULL columns, and the remaining columns pass
   * through as nullable.
   */
  public fun <T : Any> selectEventById(id: String, mapper: (
    id: String,
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectEventByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17)!!,
      cursor.getLong(18),
      cursor.getLong(19),
      cursor.getLong(20),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!,
      cursor.getString(26)
    )
  }

  /**
   * Convenience form that maps the single row, if any, to an Event.
   */
  public fun selectEventById(id: String): Query<Event> = selectEventById(id, ::Event)

  /**
   * Lists a zone's rows that are not soft-deleted, ordered by updated_at descending, through
   * SelectEventsByZoneIdQuery. The cursor reads use the same indexes as the other selects, because
   * all of them share one SELECT column list.
   */
  public fun <T : Any> selectEventsByZoneId(zone_id: String, mapper: (
    id: String,
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectEventsByZoneIdQuery(zone_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17)!!,
      cursor.getLong(18),
      cursor.getLong(19),
      cursor.getLong(20),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!,
      cursor.getString(26)
    )
  }

  /**
   * Convenience form of the zone query that builds Event objects.
   */
  public fun selectEventsByZoneId(zone_id: String): Query<Event> = selectEventsByZoneId(zone_id,
      ::Event)

  /**
   * Lists the rows whose creator_id matches and that are not soft-deleted, newest updated_at
   * first, through SelectEventsByCreatorIdQuery. Each row goes to the mapper the same way as in
   * the other selects.
   */
  public fun <T : Any> selectEventsByCreatorId(creator_id: String, mapper: (
    id: String,
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectEventsByCreatorIdQuery(creator_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17)!!,
      cursor.getLong(18),
      cursor.getLong(19),
      cursor.getLong(20),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!,
      cursor.getString(26)
    )
  }

  /**
   * Convenience form of the creator query that builds Event objects.
   */
  public fun selectEventsByCreatorId(creator_id: String): Query<Event> = selectEventsByCreatorId(creator_id,
      ::Event)

  /**
   * Takes a nullable poi_id, and SelectEventsByPoiIdQuery switches the comparison to IS for null.
   * As a result, passing null returns the rows that have no poi_id, whereas = NULL would match
   * nothing.
   */
  public fun <T : Any> selectEventsByPoiId(poi_id: String?, mapper: (
    id: String,
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ) -> T): Query<T> = SelectEventsByPoiIdQuery(poi_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBytes(4)!!,
      cursor.getBytes(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getString(17)!!,
      cursor.getLong(18),
      cursor.getLong(19),
      cursor.getLong(20),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24),
      cursor.getLong(25)!!,
      cursor.getString(26)
    )
  }

  /**
   * Convenience form of the poi query that builds Event objects, with the same null handling.
   */
  public fun selectEventsByPoiId(poi_id: String?): Query<Event> = selectEventsByPoiId(poi_id, ::Event)

  /**
   * EXISTS always yields exactly one row holding 0 or 1, so the !! on getBoolean cannot see an
   * empty result. A soft-deleted id reads as false here.
   */
  public fun eventExists(id: String): Query<Boolean> = EventExistsQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Like eventExists, but without the deleted_at filter. A row whose deleted_at is set still reads
   * as true until deleteEvent removes it.
   */
  public fun eventExistsIncludingDeleted(id: String): Query<Boolean> =
      EventExistsIncludingDeletedQuery(id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * COUNT(*) always returns one row, so a zone with no rows that are not soft-deleted gives 0
   * rather than no result.
   */
  public fun countEventsByZoneId(zone_id: String): Query<Long> = CountEventsByZoneIdQuery(zone_id) {
      // The cursor holds only the single count column, read at index 0.
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Plain INSERT without OR IGNORE, so an id already in the table, including a soft-deleted one,
   * violates the primary key and the statement fails instead of replacing the row.
   * updateEventComplete is the path for changing a row that is already stored.
   */
  public suspend fun insertEvent(
    id: String,
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
  ): Long {
    // The result is the Long from the awaited statement, which is the changed-row count the driver
    // reports. Listeners on "Event" are told only after the await, so they re-read the inserted
    // row.
    return driver.execute(-780524917, """
        |INSERT INTO Event (id, zone_id, creator_id, poi_id, encrypted_title, title_nonce, encrypted_description, description_nonce, encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce, starts_at, auto_end_at, quorum_threshold, quorum_deadline, max_attendees, status, confirmed_at, ended_at, cancelled_at, zone_sequence_id, created_at, updated_at, deleted_at, change_id, hidden_by_user_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 27) {
          // Bind indexes start at 0 and follow the column list in the INSERT, so adding or moving
          // a column means shifting every index after it.
          bindString(0, id)
          bindString(1, zone_id)
          bindString(2, creator_id)
          // Nullable values such as poi_id are bound as they are, and a null argument stores SQL
          // NULL in a column that allows it.
          bindString(3, poi_id)
          bindBytes(4, encrypted_title)
          bindBytes(5, title_nonce)
          bindBytes(6, encrypted_description)
          bindBytes(7, description_nonce)
          bindBytes(8, encrypted_latitude)
          bindBytes(9, encrypted_longitude)
          bindBytes(10, latitude_nonce)
          bindBytes(11, longitude_nonce)
          // The nullable schedule and quorum values go in unchanged, with no check that starts_at
          // comes before auto_end_at or that max_attendees is positive.
          bindLong(12, starts_at)
          bindLong(13, auto_end_at)
          bindLong(14, quorum_threshold)
          bindLong(15, quorum_deadline)
          bindLong(16, max_attendees)
          bindString(17, status)
          bindLong(18, confirmed_at)
          bindLong(19, ended_at)
          bindLong(20, cancelled_at)
          bindLong(21, zone_sequence_id)
          bindLong(22, created_at)
          bindLong(23, updated_at)
          bindLong(24, deleted_at)
          bindLong(25, change_id)
          // hidden_by_user_id is stored but none of the reads here filter on it, so hidden rows
          // still come back from every select.
          bindString(26, hidden_by_user_id)
        }
        .await()
        .also {
          notifyQueries(-780524917) { emit ->
            emit("Event")
          }
        }
  }

  /**
   * Inserts an empty placeholder event row.
   * Uses INSERT OR IGNORE so it won't overwrite the full event data if it already exists.
   */
  public suspend fun insertEventPlaceholder(
    id: String,
    zoneId: String,
    creatorId: String,
    emptyBlob: ByteArray,
  ): Long {
    // Five placeholders are bound and every other column is fixed in the SQL text. For example, a
    // new placeholder gets status 'proposed', zone_sequence_id 0, created_at 0, updated_at 0,
    // change_id 0 and deleted_at NULL. Such a row is not soft-deleted, so the selects, eventExists
    // and countEventsByZoneId see it, and ordering by updated_at DESC puts it after rows with a
    // positive updated_at. When the id exists, the driver reports 0 changed rows.
    return driver.execute(-1430022680, """
        |INSERT OR IGNORE INTO Event (id, zone_id, creator_id, poi_id, encrypted_title, title_nonce, encrypted_description, description_nonce, encrypted_latitude, encrypted_longitude, latitude_nonce, longitude_nonce, starts_at, auto_end_at, quorum_threshold, quorum_deadline, max_attendees, status, confirmed_at, ended_at, cancelled_at, zone_sequence_id, created_at, updated_at, deleted_at, change_id, hidden_by_user_id)
        |VALUES (?, ?, ?, NULL, ?, ?, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'proposed', NULL, NULL, NULL, 0, 0, 0, NULL, 0, NULL)
        """.trimMargin(), 5) {
          bindString(0, id)
          bindString(1, zoneId)
          bindString(2, creatorId)
          // The same emptyBlob array fills both encrypted_title and title_nonce, the two NOT NULL
          // blob columns that have no fixed value in the SQL. A null here is not accepted, because
          // the parameter type is non-null ByteArray.
          bindBytes(3, emptyBlob)
          bindBytes(4, emptyBlob)
        }
        .await()
        .also {
          // Listeners are notified even when OR IGNORE skipped the insert, so queries on "Event"
          // re-run without any change.
          notifyQueries(-1430022680) { emit ->
            emit("Event")
          }
        }
  }

  /**
   * Overwrites every column of the row whose id matches, including created_at, change_id and
   * deleted_at, so callers must pass the full stored state. id is the last parameter because it
   * fills the final WHERE placeholder. A missing id changes nothing and the driver reports 0 rows.
   */
  public suspend fun updateEventComplete(
    zone_id: String,
    creator_id: String,
    poi_id: String?,
    encrypted_title: ByteArray,
    title_nonce: ByteArray,
    encrypted_description: ByteArray?,
    description_nonce: ByteArray?,
    encrypted_latitude: ByteArray?,
    encrypted_longitude: ByteArray?,
    latitude_nonce: ByteArray?,
    longitude_nonce: ByteArray?,
    starts_at: Long?,
    auto_end_at: Long?,
    quorum_threshold: Long?,
    quorum_deadline: Long?,
    max_attendees: Long?,
    status: String,
    confirmed_at: Long?,
    ended_at: Long?,
    cancelled_at: Long?,
    zone_sequence_id: Long,
    created_at: Long,
    updated_at: Long,
    deleted_at: Long?,
    change_id: Long,
    hidden_by_user_id: String?,
    id: String,
  ): Long {
    // Passing a non-null deleted_at here soft-deletes the row, and passing null clears it, so this
    // statement can also restore a row.
    return driver.execute(-1810046764, """
        |UPDATE Event
        |SET zone_id = ?,
        |    creator_id = ?,
        |    poi_id = ?,
        |    encrypted_title = ?,
        |    title_nonce = ?,
        |    encrypted_description = ?,
        |    description_nonce = ?,
        |    encrypted_latitude = ?,
        |    encrypted_longitude = ?,
        |    latitude_nonce = ?,
        |    longitude_nonce = ?,
        |    starts_at = ?,
        |    auto_end_at = ?,
        |    quorum_threshold = ?,
        |    quorum_deadline = ?,
        |    max_attendees = ?,
        |    status = ?,
        |    confirmed_at = ?,
        |    ended_at = ?,
        |    cancelled_at = ?,
        |    zone_sequence_id = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    deleted_at = ?,
        |    change_id = ?,
        |    hidden_by_user_id = ?
        |WHERE id = ?
        """.trimMargin(), 27) {
          // Indexes are one lower than in insertEvent, because id is bound last, at 26, rather
          // than first.
          bindString(0, zone_id)
          bindString(1, creator_id)
          bindString(2, poi_id)
          bindBytes(3, encrypted_title)
          bindBytes(4, title_nonce)
          bindBytes(5, encrypted_description)
          bindBytes(6, description_nonce)
          bindBytes(7, encrypted_latitude)
          bindBytes(8, encrypted_longitude)
          bindBytes(9, latitude_nonce)
          bindBytes(10, longitude_nonce)
          bindLong(11, starts_at)
          bindLong(12, auto_end_at)
          bindLong(13, quorum_threshold)
          bindLong(14, quorum_deadline)
          bindLong(15, max_attendees)
          bindString(16, status)
          bindLong(17, confirmed_at)
          bindLong(18, ended_at)
          bindLong(19, cancelled_at)
          bindLong(20, zone_sequence_id)
          bindLong(21, created_at)
          bindLong(22, updated_at)
          bindLong(23, deleted_at)
          bindLong(24, change_id)
          bindString(25, hidden_by_user_id)
          // This final bind feeds the WHERE clause. If it were moved, the column values and the
          // row key would pair with the wrong placeholders.
          bindString(26, id)
        }
        .await()
        .also {
          notifyQueries(-1810046764) { emit ->
            emit("Event")
          }
        }
  }

  /**
   * Marks the row by setting deleted_at and keeps it in the table. Every read except
   * eventExistsIncludingDeleted then skips it. The argument is nullable, so a null has the same
   * effect as restoreEvent.
   */
  public suspend fun softDeleteEvent(deleted_at: Long?, id: String): Long {
    return driver.execute(-850978993, """
        |UPDATE Event
        |SET deleted_at = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          // The value is stored as given, and nothing checks it against created_at or updated_at.
          bindLong(0, deleted_at)
          bindString(1, id)
        }
        .await()
        .also {
          notifyQueries(-850978993) { emit ->
            emit("Event")
          }
        }
  }

  /**
   * Clears deleted_at so the reads that skip soft-deleted rows find the row again. updated_at and
   * change_id are left as they were.
   */
  public suspend fun restoreEvent(id: String): Long {
    return driver.execute(-1451137342, """
        |UPDATE Event
        |SET deleted_at = NULL
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }
        .await()
        .also {
          notifyQueries(-1451137342) { emit ->
            emit("Event")
          }
        }
  }

  /**
   * Removes the row outright, unlike softDeleteEvent, so afterwards eventExistsIncludingDeleted
   * also reads false.
   */
  public suspend fun deleteEvent(id: String): Long {
    return driver.execute(-1799199015, """
        |DELETE FROM Event
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }
        .await()
        .also {
          notifyQueries(-1799199015) { emit ->
            emit("Event")
            // Queries listening on "EventAttendee" are re-run as well, although the SQL here
            // deletes only from Event.
            emit("EventAttendee")
          }
        }
  }

  /**
   * Hard-deletes every row in the zone, soft-deleted ones included, and reports how many rows
   * went.
   */
  public suspend fun deleteEventsByZoneId(zone_id: String): Long {
    return driver.execute(-28144648, """
        |DELETE FROM Event
        |WHERE zone_id = ?
        """.trimMargin(), 1) {
          bindString(0, zone_id)
        }
        .await()
        .also {
          notifyQueries(-28144648) { emit ->
            emit("Event")
            // Also notifies "EventAttendee" listeners, as deleteEvent does.
            emit("EventAttendee")
          }
        }
  }

  /**
   * Hard-deletes every row whose creator_id matches, across all zones, and notifies the same two
   * tables.
   */
  public suspend fun deleteEventsByCreatorId(creator_id: String): Long {
    return driver.execute(-855306570, """
        |DELETE FROM Event
        |WHERE creator_id = ?
        """.trimMargin(), 1) {
          bindString(0, creator_id)
        }
        .await()
        .also {
          notifyQueries(-855306570) { emit ->
            emit("Event")
            emit("EventAttendee")
          }
        }
  }

  /**
   * Empties the table without dropping it, so createTable is not needed again afterwards.
   */
  public suspend fun deleteAllEvents(): Long {
    // Zero bound arguments, matching the SQL that has no placeholders.
    return driver.execute(-640383271, """DELETE FROM Event""", 0)
        .await()
        .also {
          notifyQueries(-640383271) { emit ->
            emit("Event")
            emit("EventAttendee")
          }
        }
  }

  /**
   * Backs selectEventById. The id is kept as a field so each re-run after a notification binds the
   * same value.
   */
  private inner class SelectEventByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on "Event" alone means only writes that emit "Event" re-run this query. Each
     * write in this class does so.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    /**
     * LIMIT 1 on the primary key caps the result at one row, and the deleted_at filter means a
     * soft-deleted id gives none.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1104536038, """
    |SELECT Event.id, Event.zone_id, Event.creator_id, Event.poi_id, Event.encrypted_title, Event.title_nonce, Event.encrypted_description, Event.description_nonce, Event.encrypted_latitude, Event.encrypted_longitude, Event.latitude_nonce, Event.longitude_nonce, Event.starts_at, Event.auto_end_at, Event.quorum_threshold, Event.quorum_deadline, Event.max_attendees, Event.status, Event.confirmed_at, Event.ended_at, Event.cancelled_at, Event.zone_sequence_id, Event.created_at, Event.updated_at, Event.deleted_at, Event.change_id, Event.hidden_by_user_id FROM Event
    |WHERE id = ? AND deleted_at IS NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      // Binds the single placeholder at index 0, matching the count of 1 passed to executeQuery.
      bindString(0, id)
    }

    override fun toString(): String = "Event.sq:selectEventById"
  }

  /**
   * Backs selectEventsByZoneId and keeps zone_id for re-runs. Its listener registration follows
   * the same pattern as SelectEventByIdQuery.
   */
  private inner class SelectEventsByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    /**
     * Filters on both zone_id and deleted_at. Rows with equal updated_at values come back in an
     * order this SQL does not fix.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-637953655, """
    |SELECT Event.id, Event.zone_id, Event.creator_id, Event.poi_id, Event.encrypted_title, Event.title_nonce, Event.encrypted_description, Event.description_nonce, Event.encrypted_latitude, Event.encrypted_longitude, Event.latitude_nonce, Event.longitude_nonce, Event.starts_at, Event.auto_end_at, Event.quorum_threshold, Event.quorum_deadline, Event.max_attendees, Event.status, Event.confirmed_at, Event.ended_at, Event.cancelled_at, Event.zone_sequence_id, Event.created_at, Event.updated_at, Event.deleted_at, Event.change_id, Event.hidden_by_user_id FROM Event
    |WHERE zone_id = ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, zone_id)
    }

    override fun toString(): String = "Event.sq:selectEventsByZoneId"
  }

  /**
   * Backs selectEventsByCreatorId and keeps creator_id for re-runs. Otherwise it matches the zone
   * query except for the WHERE column.
   */
  private inner class SelectEventsByCreatorIdQuery<out T : Any>(
    public val creator_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(36227973, """
    |SELECT Event.id, Event.zone_id, Event.creator_id, Event.poi_id, Event.encrypted_title, Event.title_nonce, Event.encrypted_description, Event.description_nonce, Event.encrypted_latitude, Event.encrypted_longitude, Event.latitude_nonce, Event.longitude_nonce, Event.starts_at, Event.auto_end_at, Event.quorum_threshold, Event.quorum_deadline, Event.max_attendees, Event.status, Event.confirmed_at, Event.ended_at, Event.cancelled_at, Event.zone_sequence_id, Event.created_at, Event.updated_at, Event.deleted_at, Event.change_id, Event.hidden_by_user_id FROM Event
    |WHERE creator_id = ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, creator_id)
    }

    override fun toString(): String = "Event.sq:selectEventsByCreatorId"
  }

  /**
   * Backs selectEventsByPoiId. poi_id is nullable here, unlike the other query keys, and that
   * choice changes the SQL text.
   */
  private inner class SelectEventsByPoiIdQuery<out T : Any>(
    public val poi_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    /**
     * The comparison becomes "poi_id IS ?" for null and "poi_id = ?" otherwise. For example, null
     * produces poi_id IS NULL, which matches rows with no poi_id. The SQL text differs between the
     * two cases, and the identifier passed here is null rather than a fixed number.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT Event.id, Event.zone_id, Event.creator_id, Event.poi_id, Event.encrypted_title, Event.title_nonce, Event.encrypted_description, Event.description_nonce, Event.encrypted_latitude, Event.encrypted_longitude, Event.latitude_nonce, Event.longitude_nonce, Event.starts_at, Event.auto_end_at, Event.quorum_threshold, Event.quorum_deadline, Event.max_attendees, Event.status, Event.confirmed_at, Event.ended_at, Event.cancelled_at, Event.zone_sequence_id, Event.created_at, Event.updated_at, Event.deleted_at, Event.change_id, Event.hidden_by_user_id FROM Event
    |WHERE poi_id ${ if (poi_id == null) "IS" else "=" } ? AND deleted_at IS NULL
    |ORDER BY updated_at DESC
    """.trimMargin(), mapper, 1) {
      // bindString accepts the null, so the single placeholder receives SQL NULL in the IS case.
      bindString(0, poi_id)
    }

    override fun toString(): String = "Event.sq:selectEventsByPoiId"
  }

  /**
   * Backs eventExists. Listening on "Event" lets an observer of the boolean see it flip after
   * inserts, soft deletes and restores.
   */
  private inner class EventExistsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    /**
     * The inner SELECT 1 returns nothing for a missing or soft-deleted id, so EXISTS yields 0 for
     * either.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-943649088, """SELECT EXISTS(SELECT 1 FROM Event WHERE id = ? AND deleted_at IS NULL)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Event.sq:eventExists"
  }

  /**
   * Backs eventExistsIncludingDeleted. It uses the same listener setup, and its only difference is
   * the absence of the deleted_at condition.
   */
  private inner class EventExistsIncludingDeletedQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    /**
     * Matches on id alone, so a soft-deleted row still reads true, and only a hard delete makes it
     * false.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-159348780, """SELECT EXISTS(SELECT 1 FROM Event WHERE id = ?)""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Event.sq:eventExistsIncludingDeleted"
  }

  /**
   * Backs countEventsByZoneId and keeps zone_id so a re-run after a notification counts the same
   * zone.
   */
  private inner class CountEventsByZoneIdQuery<out T : Any>(
    public val zone_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Event", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Event", listener = listener)
    }

    /**
     * Counts only rows that are not soft-deleted, so softDeleteEvent lowers the count and
     * restoreEvent raises it again. Placeholders inserted for the zone are counted too.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-68055696, """
    |SELECT COUNT(*) FROM Event
    |WHERE zone_id = ? AND deleted_at IS NULL
    """.trimMargin(), mapper, 1) {
      // Binds the zone to index 0, matching the single placeholder and the count of 1 passed
      // above.
      bindString(0, zone_id)
    }

    override fun toString(): String = "Event.sq:countEventsByZoneId"
  }
}

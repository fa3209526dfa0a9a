package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The timeline is the TimelineEntry view: the live candies, notes and POI check-ins of every zone,
 * one row each, typed CANDY, NOTE or CHECK_IN. Hidden items stay in it. Reads leave out authors
 * that blockerUserId has blocked, and listen on every table the view reads and on BlockedUser.
 */
public class TimelineQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * A view may name tables that do not exist yet; SQLite resolves them when the view is read.
   */
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE VIEW IF NOT EXISTS TimelineEntry AS
      |SELECT id, zone_id, zone_sequence_id, 'CANDY' AS item_type, user_id AS author_id, submitted_at AS timestamp
      |FROM Candy WHERE deleted_at IS NULL
      |UNION ALL
      |SELECT id, zone_id, zone_sequence_id, 'NOTE', author_id, submitted_at
      |FROM Note WHERE deleted_at IS NULL
      |UNION ALL
      |SELECT id, zone_id, zone_sequence_id, 'CHECK_IN', user_id, checked_in_at
      |FROM PoiCheckIn WHERE deleted_at IS NULL
      """.trimMargin(), 0)

  /**
   * Newest first by zone_sequence_id, at most limit rows.
   */
  public fun selectLatestTimelineEntriesByZoneId(
    zoneId: String,
    blockerUserId: String,
    limit: Long,
  ): Query<SelectLatestTimelineEntriesByZoneId> = TimelineEntryQuery(-1_205_772_690,
      "selectLatestTimelineEntriesByZoneId", """
      |WHERE zone_id = ? AND author_id NOT IN (SELECT blocked_user_id FROM BlockedUser WHERE deleted_at IS NULL AND blocker_user_id = ?)
      |ORDER BY zone_sequence_id DESC, timestamp DESC
      |LIMIT ?
      """.trimMargin(), 3, { bindString(0, zoneId); bindString(1, blockerUserId); bindLong(2, limit) }) { cursor ->
    SelectLatestTimelineEntriesByZoneId(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun selectTimelineEntryById(id: String, blockerUserId: String): Query<SelectTimelineEntryById> =
      TimelineEntryQuery(839_415_062, "selectTimelineEntryById", """
      |WHERE id = ? AND author_id NOT IN (SELECT blocked_user_id FROM BlockedUser WHERE deleted_at IS NULL AND blocker_user_id = ?)
      |LIMIT 1
      """.trimMargin(), 2, { bindString(0, id); bindString(1, blockerUserId) }) { cursor ->
    SelectTimelineEntryById(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!
    )
  }

  private inner class TimelineEntryQuery<out T : Any>(
    private val identifier: Int,
    private val name: String,
    private val tail: String,
    private val parameters: Int,
    private val binders: app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Candy", "Note", "PoiCheckIn", "BlockedUser", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Candy", "Note", "PoiCheckIn", "BlockedUser", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, """
    |SELECT id, zone_id, zone_sequence_id, item_type, author_id, timestamp FROM TimelineEntry
    |""".trimMargin() + tail, mapper, parameters, binders)

    override fun toString(): String = "Timeline.sq:$name"
  }
}

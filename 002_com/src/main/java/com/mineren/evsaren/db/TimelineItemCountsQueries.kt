/*
 * Keeps a per-timeline-item count of non-deleted comments in the TimelineItemCounts table, through
 * SQLDelight's driver. createTable must run before the other calls. recalculateCommentCount
 * recomputes one row from the Comment table, and deleteAll empties the table. Both writes notify
 * the "TimelineItemCounts" key, which the select query listens on, so live queries re-run after
 * each write.
 */
package com.mineren.evsaren.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TimelineItemCountsQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  public fun createTable(): QueryResult<Long> = driver.execute(null, """
      |CREATE TABLE IF NOT EXISTS TimelineItemCounts (
      |  timeline_item_id TEXT NOT NULL,
      |  zone_id TEXT NOT NULL,
      |  comment_count INTEGER NOT NULL,
      |  PRIMARY KEY (timeline_item_id)
      |)
      """.trimMargin(), 0)

  /**
   * The mapper gets the columns in SELECT order, and the !! calls rely on all three columns being
   * NOT NULL.
   */
  public fun <T : Any> selectByTimelineItemIds(timeline_item_id: Collection<String>,
      mapper: (timeline_item_id: String, zone_id: String, comment_count: Long) -> T): Query<T> =
      SelectByTimelineItemIdsQuery(timeline_item_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun selectByTimelineItemIds(timeline_item_id: Collection<String>): Query<TimelineItemCounts> =
      selectByTimelineItemIds(timeline_item_id, ::TimelineItemCounts)

  /**
   * The first id becomes the row key and the third filters the Comment rows, so the stored count
   * belongs to whichever id is passed third.
   */
  public suspend fun recalculateCommentCount(
    timeline_item_id: String,
    zone_id: String,
    timeline_item_id_: String,
  ): Long {
    // Because timeline_item_id is the primary key, REPLACE overwrites any existing row, and a zero
    // is stored when no live comments match.
    val result = driver.execute(
      identifier = 1097221419,
      sql = """
          |INSERT OR REPLACE INTO TimelineItemCounts (timeline_item_id, zone_id, comment_count)
          |VALUES (?, ?, (SELECT COUNT(*) FROM Comment WHERE timeline_item_id = ? AND deleted_at IS NULL))
          """.trimMargin(),
      parameters = 3
    ) {
      var parameterIndex = 0
      bindString(parameterIndex++, timeline_item_id)
      bindString(parameterIndex++, zone_id)
      bindString(parameterIndex++, timeline_item_id_)
    }.await()
    // Listeners are notified only after the write has been awaited, so their re-query sees the new
    // count.
    notifyQueries(1097221419) { emit ->
      emit("TimelineItemCounts")
    }
    return result
  }

  public suspend fun deleteAll(): Long {
    val result = driver.execute(
      identifier = 1939236606,
      sql = "DELETE FROM TimelineItemCounts",
      parameters = 0
    ).await()
    notifyQueries(1939236606) { emit ->
      emit("TimelineItemCounts")
    }
    return result
  }

  private inner class SelectByTimelineItemIdsQuery<out T : Any>(
    public val timeline_item_id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("TimelineItemCounts", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("TimelineItemCounts", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = null,
      sql = """
          |SELECT TimelineItemCounts.timeline_item_id, TimelineItemCounts.zone_id, TimelineItemCounts.comment_count FROM TimelineItemCounts
          |WHERE timeline_item_id IN ${createArguments(count = timeline_item_id.size)}
          """.trimMargin(),
      mapper = mapper,
      parameters = timeline_item_id.size
    ) {
      var parameterIndex = 0
      timeline_item_id.forEach {
        bindString(parameterIndex++, it)
      }
    }

    override fun toString(): String = "TimelineItemCounts.sq:selectByTimelineItemIds"
  }
}

/*
 * Fetches all remote rows newer than each zone's cursor, one page at a time in ascending change id
 * order. After a full page, each zone in it moves its cursor to its highest change id; a short
 * page ends the loop and returns every gathered row.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.PointOfInterestEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/** Pages remote rows of all zones by change id, advancing each zone's cursor after a full page. */
class ZoneSyncPager(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getZoneId: (PointOfInterestEntity) -> String,
    private val getChangeId: (PointOfInterestEntity) -> Long,
) : suspend (Map<String, Long>) -> List<PointOfInterestEntity> {
    override suspend fun invoke(zoneSyncPositions: Map<String, Long>): List<PointOfInterestEntity> {
        val rows = mutableListOf<PointOfInterestEntity>()
        // Copied so advancing cursors leaves the caller's map unchanged.
        val cursors = zoneSyncPositions.toMutableMap()
        while (true) {
            val filter = QueryFilter.Or(cursors.map { (zone, cursor) ->
                QueryFilter.And(listOf(QueryFilter.Eq("zone_id", zone), QueryFilter.Gt("change_id", cursor)))
            })
            val page = remoteDatabase.select<PointOfInterestEntity>(
                tableName, filter = filter, orderBy = "change_id", ascending = true, limit = pageSize,
            )
            rows.addAll(page)
            // A page shorter than pageSize, including an empty one, means nothing remains.
            if (page.size < pageSize) return rows
            // With pageSize 2 and cursors a=5, b=3, a full page of b at 4 and a at 6 moves them to
            // a=6, b=4.
            page.groupBy(getZoneId).forEach { (zone, zoneRows) -> cursors[zone] = zoneRows.maxOf(getChangeId) }
        }
    }
}

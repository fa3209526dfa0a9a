/*
 * Pulls rows newer than each zone's known change id from a remote table, page by page. Per-zone
 * cursors start from the given positions and are combined into one OR filter. After each full
 * page, each cursor moves to the highest change id seen for its zone. A short page ends the loop,
 * and every page is returned together.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

internal class ZoneSyncPageLoader(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getZoneId: (EventEntity) -> String,
    private val getChangeId: (EventEntity) -> Long,
) {
    suspend operator fun invoke(zoneSyncPositions: Map<String, Long>): List<EventEntity> {
        val loadedItems = mutableListOf<EventEntity>()
        // Copying the map lets the cursors advance without touching the caller's map.
        val fetchCursors = zoneSyncPositions.toMutableMap()

        while (true) {
            // The filter has one branch per zone, matching rows of that zone whose change_id is
            // above its cursor.
            val pageFilter = QueryFilter.Or(
                fetchCursors.map { (zoneId, lastChangeId) ->
                    QueryFilter.And(
                        listOf(
                            QueryFilter.Eq("zone_id", zoneId),
                            QueryFilter.Gt("change_id", lastChangeId),
                        ),
                    )
                },
            )
            val page: List<EventEntity> = remoteDatabase.select<EventEntity>(
                table = tableName,
                filter = pageFilter,
                orderBy = "change_id",
                ascending = true,
                limit = pageSize,
            )
            loadedItems += page

            // Fewer rows than pageSize, such as 37 rows with a pageSize of 100, means the filter
            // is exhausted.
            if (page.size < pageSize) {
                return loadedItems
            }

            // A full page may leave more rows behind: move each zone's cursor to its highest change id.
            page.groupBy(getZoneId).forEach { (zoneId, zoneItems) ->
                fetchCursors[zoneId] = zoneItems.maxOf(getChangeId)
            }
        }
    }
}

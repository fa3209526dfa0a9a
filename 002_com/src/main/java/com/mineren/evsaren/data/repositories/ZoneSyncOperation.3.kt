package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Paged incremental sync of the rows in [tableName] whose change id lies past the
 * per-zone positions given in [zoneSyncPositions]. The given positions are copied,
 * not modified.
 *
 * The loop repeats until a page with fewer than [pageSize] rows is received.
 */
internal suspend fun zoneSyncOperation(
    zoneSyncPositions: Map<String, Long>,
    remoteDatabase: RemoteDatabase,
    tableName: String,
    pageSize: Int,
    zoneId: (ZoneKeyRequestEntity) -> String,
    changeId: (ZoneKeyRequestEntity) -> Long,
): List<ZoneKeyRequestEntity> {
    val rowsChangedSinceLastSync = mutableListOf<ZoneKeyRequestEntity>()
    // Copied so that advancing cursors per page leaves the caller's map unchanged.
    val cursors = zoneSyncPositions.toMutableMap()

    while (true) {
        // One clause per zone, "zone_id = zone AND change_id > cursor", joined by OR, so each zone
        // resumes from its own position.
        val requestFilter = cursors
            .map { (zone, lastChangeId) ->
                QueryFilter.And(
                    (listOf(
                        QueryFilter.Eq("zone_id", zone),
                        QueryFilter.Gt("change_id", lastChangeId),
                    ))
                )
            }
            .let(QueryFilter::Or)

        // Ascending by change_id; e.g. cursors {a:5, b:9} and a full page a:6, a:7, b:10 move the
        // cursors to {a:7, b:10}.
        val response = remoteDatabase.select<ZoneKeyRequestEntity>(
            table = tableName,
            filter = requestFilter,
            orderBy = "change_id",
            ascending = true,
            limit = pageSize,
        )

        // Added before the size check so the last, partial page is still returned.
        rowsChangedSinceLastSync += response

        // Partial page means we have caught up — no more rows to fetch this round.
        if (response.size < pageSize) break

        // Full page: advance the cursor to the highest change id seen for each zone,
        // then fetch the next page.
        response.groupBy(zoneId).forEach { (zone, entities) ->
            cursors[zone] = entities.maxOf(changeId)
        }
    }

    return rowsChangedSinceLastSync
}

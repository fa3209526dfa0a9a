/*
 * Fetches remote user-location rows zone by zone, one page at a time. Each request's filter is
 * rebuilt from a working copy of the per-zone change-id cursors, and each page both grows the
 * result and moves those cursors forward.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserLocationEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Pages through rows newer than each zone's last change id, advancing the per-zone cursors
 * until a page comes back smaller than the page size, and returns every fetched row.
 */
internal suspend fun zoneSyncPages(
    zoneSyncPositions: Map<String, Long>,
    remoteDatabase: RemoteDatabase,
    tableName: String,
    pageSize: Int,
    getZoneId: (UserLocationEntity) -> String,
    getChangeId: (UserLocationEntity) -> Long,
): List<UserLocationEntity> {
    val result = mutableListOf<UserLocationEntity>()
    // Copying keeps the caller's map unchanged; zones absent from a page keep their previous
    // cursor.
    val positions = zoneSyncPositions.toMutableMap()
    do {
        // One branch per zone, e.g. a zone at cursor 5 matches only its rows with change_id 6 and
        // above.
        val filter = QueryFilter.Or(
            positions.map { (zoneId, lastChangeId) ->
                QueryFilter.And(
                    listOf(
                        QueryFilter.Eq(
                            column = "zone_id",
                            value = zoneId,
                        ),
                        QueryFilter.Gt(
                            column = "change_id",
                            value = lastChangeId,
                        ),
                    )
                )
            }
        )
        val page = remoteDatabase.select<UserLocationEntity>(
            table = tableName,
            filter = filter,
            orderBy = "change_id",
            ascending = true,
            limit = pageSize,
        )
        result += page
        // Each zone's highest change_id in this page becomes its new cursor, so the next request
        // skips rows already fetched.
        page.groupBy(getZoneId).forEach { (zoneId, rows) ->
            positions[zoneId] = rows.maxOf(getChangeId)
        }
    } while (page.size >= pageSize)
    return result
}

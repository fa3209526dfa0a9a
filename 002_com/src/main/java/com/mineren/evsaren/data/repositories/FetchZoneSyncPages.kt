package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Pages through [tableName] in [remoteDatabase], fetching for every zone in
 * [zoneSyncPositions] the rows whose `change_id` is above that zone's last synced one,
 * ordered by `change_id`. While a page comes back full, each zone found in it moves its
 * own cursor to the highest change id returned for it, and the next page is fetched.
 */
internal suspend fun fetchZoneSyncPages(
    remoteDatabase: RemoteDatabase,
    tableName: String,
    pageSize: Int,
    getZoneId: (UserZoneSettingsEntity) -> String,
    getChangeId: (UserZoneSettingsEntity) -> Long,
    zoneSyncPositions: Map<String, Long>,
): List<UserZoneSettingsEntity> {
    val allRemoteRows = mutableListOf<UserZoneSettingsEntity>()
    // Copy so the caller's map is never changed; zones absent from a full page keep their previous
    // cursor.
    val remaining = zoneSyncPositions.toMutableMap()

    do {
        val filter = QueryFilter.Or(
            remaining.map { (zoneId, lastSynced) ->
                QueryFilter.And(
                    listOf(
                        QueryFilter.Eq("zone_id", zoneId),
                        QueryFilter.Gt("change_id", lastSynced),
                    ),
                )
            },
        )
        // Pages are ordered by change_id across all zones, so a zone missing from a full page has
        // no rows below that page's highest id.
        val page = remoteDatabase.select<UserZoneSettingsEntity>(
            table = tableName,
            filter = filter,
            orderBy = "change_id",
            ascending = true,
            limit = pageSize,
        )
        allRemoteRows.addAll(page)
        // A short page means nothing is left. With pageSize 100 and exactly 100 rows left, one
        // more query runs and returns empty.
        if (page.size >= pageSize) {
            // Rows for zone a with ids 5 and 9 and zone b with id 7 set a to 9 and b to 7.
            page.groupBy(getZoneId).forEach { (zoneId, rows) ->
                remaining[zoneId] = rows.maxOf(getChangeId)
            }
        }
    } while (page.size >= pageSize)

    return allRemoteRows
}

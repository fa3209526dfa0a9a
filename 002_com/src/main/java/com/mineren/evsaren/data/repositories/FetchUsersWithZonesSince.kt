package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserWithZoneEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Fetches all user zones of all users from the remote database whose change_id is greater
 * than the last known change_id of their zone. It uses the specified `zoneSyncPositions` map
 * to track the last known change_id for each zone.
 *
 * @param zoneSyncPositions The exclusive lower bound on change_id for each zone. Only zones that
 *     have a higher change_id are returned.
 * @return A list of all [UserWithZoneEntity] rows matching the change_id filter criteria for each zone.
 */
internal suspend fun fetchUsersWithZonesSince(
    remoteDatabase: RemoteDatabase,
    tableName: String,
    pageSize: Int,
    getZoneId: (UserWithZoneEntity) -> String,
    getChangeId: (UserWithZoneEntity) -> Long,
    zoneSyncPositions: Map<String, Long>
): List<UserWithZoneEntity> {
    val rows = mutableListOf<UserWithZoneEntity>()
    // This is a copy, so cursor updates never write into the caller's zoneSyncPositions.
    val cursors: MutableMap<String, Long> = zoneSyncPositions.toMutableMap()
    
    while (true) {
        // Each zone gets its own exclusive change_id bound, so a zone already synced further is
        // not fetched again by the same query.
        val filter = QueryFilter.Or(
            cursors.map { (zoneId, lastChangeId) ->
                QueryFilter.And(
                    listOf(
                        QueryFilter.Eq("zone_id", zoneId),
                        QueryFilter.Gt("change_id", lastChangeId)
                    )
                )
            }
        )

        val page = remoteDatabase.select<UserWithZoneEntity>(
            table = tableName,
            filter = filter,
            orderBy = "change_id",
            ascending = true,
            limit = pageSize
        )
        rows += page
        // A zone with no rows in a full page keeps its previous cursor. For example, if zone A
        // reaches 40 and zone B is absent, only A moves to 40.
        if (page.size < pageSize) break

        // A full page means more rows may follow; advance each zone's cursor to its highest change_id.
        page.groupBy {
            getZoneId(it)
        }.forEach { (zoneId, zoneRows) ->
            cursors[zoneId] = zoneRows.maxOf { zone ->
                getChangeId(zone)
            }
        }
    }
    return rows
}

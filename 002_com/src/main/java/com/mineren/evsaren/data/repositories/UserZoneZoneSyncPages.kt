package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Paginated sync query for [UserZoneRepositoryImpl] over rows with a
 * `zone_id` column. Unlike [UserZoneSyncPages], every zone keeps its own
 * cursor, so every iteration issues one compound `OR` filter covering all
 * zones: `(zone_id = 'x' AND change_id > 100) OR (zone_id = 'y' AND
 * change_id > 50) OR ...`. Each full page's rows are grouped by [getZoneId]
 * to advance each zone's own cursor. Repeats until a page returns fewer
 * rows than [pageSize].
 */
internal class UserZoneZoneSyncPages(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getZoneId: (UserZoneEntity) -> String,
    private val getChangeId: (UserZoneEntity) -> Long,
) {
    /**
     * zonePositions maps each zone id to its last seen change_id, and only the listed zones are
     * queried.
     */
    suspend operator fun invoke(zonePositions: Map<String, Long>): List<UserZoneEntity> {
        val result = mutableListOf<UserZoneEntity>()

        // Copied so the caller's map is never changed while the cursors advance.
        val currentZonePositions = zonePositions.toMutableMap()

        while (true) {
            val filter = QueryFilter.Or(
                filters = currentZonePositions.map { (zoneId, lastChangeId) ->
                    QueryFilter.And(
                        listOf(
                            QueryFilter.Eq(column = "zone_id", value = zoneId),
                            QueryFilter.Gt(column = "change_id", value = lastChangeId),
                        ),
                    )
                },
            )
            val page = remoteDatabase.select<UserZoneEntity>(
                table = tableName,
                filter = filter,
                orderBy = "change_id",
                ascending = true,
                limit = pageSize,
            )
            result += page

            // A short page means no listed zone has rows left.
            if (page.size < pageSize) return result

            // Zones with no rows on this page keep their cursor. For example, rows x:101, x:102,
            // y:51 set x to 102 and y to 51.
            val pageByZoneId = page.groupBy(getZoneId)
            pageByZoneId.forEach { (zoneId, rowsForZone) ->
                currentZonePositions[zoneId] = rowsForZone.maxOf(getChangeId)
            }
        }
    }
}

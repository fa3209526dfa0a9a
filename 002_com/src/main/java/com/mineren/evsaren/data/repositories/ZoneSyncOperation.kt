package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.PoiCheckInEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

class ZoneSyncOperation(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getZoneId: (PoiCheckInEntity) -> String,
    private val getChangeId: (PoiCheckInEntity) -> Long,
) {
    suspend operator fun invoke(
        zoneSyncPositions: Map<String, Long>,
    ): List<PoiCheckInEntity> {
        val collectedPages = mutableListOf<PoiCheckInEntity>()
        // Copied so the caller's map is never changed.
        val nextSyncPositions = zoneSyncPositions.toMutableMap()

        do {
            // One clause per zone, matching only rows of that zone newer than its own position.
            val filter = QueryFilter.Or(nextSyncPositions.map { (zoneId, syncPosition) ->
                QueryFilter.And(
                    listOf(
                        QueryFilter.Eq("zone_id", zoneId),
                        QueryFilter.Gt("change_id", syncPosition)
                    )
                )
            }
            )
            val page = remoteDatabase.select<PoiCheckInEntity>(
                table = tableName,
                filter = filter,
                orderBy = "change_id",
                ascending = true,
                limit = pageSize
            )
            collectedPages.addAll(page)

            // each page should be limited at the provided page size. If the page has fewer elements than
            // the page size then we have reached the final page of elements in the table
            if (page.size < pageSize) break
            // Advance each zone seen in this page to the highest change_id it returned, e.g. a
            // zone at 5 whose rows are 6, 9 and 7 moves to 9; zones absent from the page keep
            // their old position.
            page.groupBy { pi -> getZoneId(pi) }.forEach { (zoneId, checkIns) ->
                nextSyncPositions[zoneId] = checkIns.map(getChangeId).reduce { acc, current ->
                    if (acc < current) current else acc
                }
            }
        } while (true)

        return collectedPages
    }
}

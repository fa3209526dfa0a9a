package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.PoiCheckInEntity
import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity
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

// ============================================================================
// Zone Synchronization Operations
// ============================================================================

// Default sync operation: ignores the entities and reports success.
private suspend fun UserZoneSettingsRepositoryImpl.zoneSyncOperation(entities: List<UserZoneSettingsEntity>): Result<Unit> {
    // Succeeds for any input, including an empty list; this path never returns an error.
    return Result.Success(Unit)
}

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

package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Fetches all users from the remote database that have a change_id greater than the parameter
 * `lastSyncedChangeId`, one page of [pageSize] rows at a time.
 *
 * @param lastSyncedChangeId The exclusive lower bound on change_id. Only users with a higher change_id are returned.
 * @return A list of all [UserEntity] rows matching the criteria.
 */
internal suspend fun fetchUsersSince(
    remoteDatabase: RemoteDatabase,
    tableName: String,
    pageSize: Int,
    getChangeId: (UserEntity) -> Long,
    lastSyncedChangeId: Long
): List<UserEntity> {
    val rows = mutableListOf<UserEntity>()
    // The cursor starts at the caller's bound and only moves upward after each full page.
    var cursor = lastSyncedChangeId
    while (true) {
        val filter = QueryFilter.Gt("change_id", cursor)
        val page = remoteDatabase.select<UserEntity>(
            table = tableName,
            filter = filter,
            orderBy = "change_id",
            ascending = true,
            limit = pageSize
        )
        rows += page
        // A page shorter than pageSize ends the loop. If the row count is an exact multiple of
        // pageSize, one extra empty query ends it. For example, 200 rows with pageSize 100 take
        // three queries.
        if (page.size < pageSize) break
        // A full page means more rows may follow; continue after the highest change_id seen.
        cursor = page.maxOf(getChangeId)
    }
    return rows
}

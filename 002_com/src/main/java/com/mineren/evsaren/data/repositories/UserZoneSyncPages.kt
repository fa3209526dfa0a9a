package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

/**
 * Paginated sync query for [UserZoneRepositoryImpl]. Issues repeated selects
 * against [tableName] (filtered by `change_id > lastChangeId`, ordered ASC,
 * capped at [pageSize] rows/page), deserializing each page into
 * [UserZoneEntity], until a page returns fewer rows than [pageSize].
 */
internal class UserZoneSyncPages(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getChangeId: (UserZoneEntity) -> Long,
) {
    /**
     * Returns all rows with change_id above lastChangeId, with pages concatenated in fetch order.
     */
    suspend operator fun invoke(lastChangeId: Long): List<UserZoneEntity> {
        val result = mutableListOf<UserZoneEntity>()
        var currentLastChangeId = lastChangeId

        while (true) {
            val page = remoteDatabase.select<UserZoneEntity>(
                table = tableName,
                filter = QueryFilter.Gt(column = "change_id", value = currentLastChangeId),
                orderBy = "change_id",
                ascending = true,
                limit = pageSize,
            )
            result += page

            // A short page ends the sync. If pageSize is 0, an empty page never does, and maxOf
            // below throws.
            if (page.size < pageSize) return result
            // Rows come in ascending order, so this is the last row's change_id, and the next
            // query starts strictly above it.
            currentLastChangeId = page.maxOf(getChangeId)
        }
    }
}

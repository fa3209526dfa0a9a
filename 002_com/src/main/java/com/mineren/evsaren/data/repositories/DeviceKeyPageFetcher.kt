/*
 * Collects every device-key row newer than a given change id from a remote table, page by page in
 * ascending change_id order. Each pass requests up to pageSize rows above the cursor, decodes them
 * as DeviceKeyEntity and keeps them. It then moves the cursor to the page's highest change id,
 * read through getChangeId. A page shorter than pageSize ends the loop and returns everything
 * gathered.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.DeviceKeyEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

private class DeviceKeyPageFetcher(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getChangeId: (DeviceKeyEntity) -> Long,
) {
    @OptIn(ExperimentalSerializationApi::class)
    suspend operator fun invoke(lastSyncedChangeId: Long): List<DeviceKeyEntity> {
        val allEntities = mutableListOf<DeviceKeyEntity>()
        var lastChange = lastSyncedChangeId

        while (true) {
            val json =
                Json {
                    // Decoding skips fields the entity does not declare and matches enum names in
                    // any letter case.
                    ignoreUnknownKeys = true
                    decodeEnumsCaseInsensitive = true
                    explicitNulls = false
                }

            val jsonElement =
                remoteDatabase.selectJson(
                    table = tableName,
                    columns = null,
                    filter = QueryFilter.Gt("change_id", lastChange),
                    orderBy = "change_id",
                    ascending = true,
                    limit = pageSize,
                )

            val page =
                json.decodeFromJsonElement(
                    ListSerializer(DeviceKeyEntity.serializer()),
                    jsonElement,
                )

            allEntities.addAll(page)

            // A page shorter than the page size is the last one.
            if (page.size < pageSize) {
                break
            }

            // For example, with pageSize 100 and a full page whose highest change_id is 250, the
            // next request asks for change_id > 250. Rows that end exactly on a page boundary cost
            // one extra request, which returns an empty page and ends the loop.
            lastChange =
                page.maxOf(getChangeId)
        }

        return allEntities
    }
}

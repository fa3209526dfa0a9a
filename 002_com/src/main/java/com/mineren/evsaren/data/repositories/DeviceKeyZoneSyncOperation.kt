/*
 * Fetches remote device-key rows newer than each zone's saved change id and returns them in fetch
 * order. Each round queries one page in ascending change id order, then moves the cursors so the
 * next round resumes after it.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.entities.DeviceKeyByZoneEntity
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select

internal class DeviceKeyZoneSyncOperation(
    private val remoteDatabase: RemoteDatabase,
    private val tableName: String,
    private val pageSize: Int,
    private val getZoneId: (DeviceKeyByZoneEntity) -> String,
    private val getChangeId: (DeviceKeyByZoneEntity) -> Long,
) {
    suspend operator fun invoke(zoneSyncPositions: Map<String, Long>): List<DeviceKeyByZoneEntity> {
        val allDeviceKeyByZoneEntities = mutableListOf<DeviceKeyByZoneEntity>()
        // Copy, so cursor updates stay local; zones without new rows keep their input cursor.
        val queries = zoneSyncPositions.toMutableMap()

        // Page through changes newer than each zone's cursor until a page comes back short,
        // moving each zone's cursor to the highest change id seen for it.
        do {
            val filter = QueryFilter.Or(
                filters = queries.map { (zoneId, changeId) ->
                    QueryFilter.And(
                        filters = listOf(
                            QueryFilter.Eq("zone_id", zoneId),
                            QueryFilter.Gt("change_id", changeId),
                        )
                    )
                }
            )
            val deviceKeyByZoneEntities = remoteDatabase.select<DeviceKeyByZoneEntity>(
                table = tableName,
                filter = filter,
                orderBy = "change_id",
                ascending = true,
                limit = pageSize
            )
            allDeviceKeyByZoneEntities.addAll(deviceKeyByZoneEntities)
            // A full page may hide more rows, so another round follows; if the rows end exactly at
            // a page boundary, that round returns empty.
            val keyByZoneEntitiesSize = deviceKeyByZoneEntities.size
            // putAll overwrites only the zones present in this page. Example: zone A at cursor 10
            // with page rows A:11 and A:14 gets a new cursor of 14.
            queries.putAll(deviceKeyByZoneEntities.groupBy(getZoneId).mapValues { (_, v) ->
                v.maxOf { e -> getChangeId(e) }
            })
        } while (keyByZoneEntitiesSize >= pageSize)

        return allDeviceKeyByZoneEntities
    }
}

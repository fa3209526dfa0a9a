/*
 * Deletes zone key request rows whose device key id appears in the given list.
 */
package com.mineren.evsaren.data.local

internal suspend fun SqlDelightLocalDatabase.deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>) {
    // An empty list returns without running any query.
    if (deviceKeyIds.isNotEmpty()) {
        database.zoneKeyRequestQueries.deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds)
    }
}

/*
 * Takes a list of device-key-by-zone entities without using it and always returns
 * Result.Success(Unit).
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.DeviceKeyByZoneEntity

private class DeviceKeyZoneSyncNoOp {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(entities: List<DeviceKeyByZoneEntity>): Result<Unit> {
        return Result.Success(Unit)
    }
}

/*
 * Takes a list of device-key entities without using it and always returns Result.Success(Unit).
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.DeviceKeyEntity

private class DeviceKeySyncNoOp {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(entities: List<DeviceKeyEntity>): Result<Unit> {
        return Result.Success(Unit)
    }
}

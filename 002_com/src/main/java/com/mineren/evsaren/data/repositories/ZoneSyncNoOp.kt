/*
 * Always reports success for any entity list, empty included, without reading or changing it.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserLocationEntity

@Suppress("UNUSED_PARAMETER")
internal suspend fun zoneSyncNoOp(entities: List<UserLocationEntity>): Result<Unit> = Result.Success(Unit)

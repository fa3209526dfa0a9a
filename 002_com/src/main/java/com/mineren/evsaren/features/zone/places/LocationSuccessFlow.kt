/*
 * Narrows a stream of location results to its Success values, dropping every other LocationResult
 * case unemitted.
 */
package com.mineren.evsaren.features.zone.places

import com.mineren.evsaren.domain.repositories.LocationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal fun Flow<LocationResult>.successResults(): Flow<LocationResult.Success> =
    filterIsInstance<LocationResult.Success>()

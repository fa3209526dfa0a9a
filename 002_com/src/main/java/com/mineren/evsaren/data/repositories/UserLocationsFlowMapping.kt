/*
 * Converts a stream of stored location lists into domain location lists, one list per emission.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<List<LocalUserLocation>>.toDomainLocations(): Flow<List<UserLocation>> =
    map { locations ->
        locations.map {
            // Each element is mapped separately, so order and count carry over.
            it.toDomain()
        }
    }

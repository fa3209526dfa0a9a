/*
 * Maps each successful location result to the component's CurrentUserPositionData, copying
 * latitude, longitude and horizontal accuracy, and storing the timestamp as locationUpdatedAt; one
 * value is emitted per input, in order.
 */
package com.mineren.evsaren.features.zone.places

import com.mineren.evsaren.domain.repositories.LocationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<LocationResult.Success>.currentUserPositionData():
    Flow<DefaultPlacesComponent.CurrentUserPositionData> =
    map { result ->
        DefaultPlacesComponent.CurrentUserPositionData(
            latitude = result.location.latitude,
            longitude = result.location.longitude,
            horizontalAccuracy = result.location.horizontalAccuracy,
            locationUpdatedAt = result.location.timestamp,
        )
    }

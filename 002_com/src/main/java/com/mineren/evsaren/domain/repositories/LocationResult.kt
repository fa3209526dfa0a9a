/*
 * Wraps a device location lookup's outcome as exactly one of a location or a location error.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.domain.models.DeviceLocation
import com.mineren.evsaren.domain.models.LocationError

/**
 * Sealed, so a `when` over it is exhaustive with just these two cases.
 */
sealed class LocationResult {
    data class Success(val location: DeviceLocation) : LocationResult()

    data class Error(val error: LocationError) : LocationResult()
}

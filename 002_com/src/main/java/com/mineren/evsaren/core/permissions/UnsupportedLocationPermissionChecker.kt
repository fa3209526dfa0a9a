/*
 * Location permission checker that answers every status query with Unsupported.
 */
package com.mineren.evsaren.core.permissions

import com.mineren.evsaren.domain.model.LocationPermissionStatus

class UnsupportedLocationPermissionChecker : LocationPermissionChecker {
    override suspend fun getStatus(): LocationPermissionStatus = LocationPermissionStatus.Unsupported
}

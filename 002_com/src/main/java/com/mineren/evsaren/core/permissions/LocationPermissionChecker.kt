package com.mineren.evsaren.core.permissions

import com.mineren.evsaren.domain.model.LocationPermissionStatus

/**
 * Read-only check with no request or settings access, for callers that only need the status.
 */
interface LocationPermissionChecker {
    /**
     * Queries the current location permission status without prompting the user.
     */
    suspend fun getStatus(): LocationPermissionStatus
}

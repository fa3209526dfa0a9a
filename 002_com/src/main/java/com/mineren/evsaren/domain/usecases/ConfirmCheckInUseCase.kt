/*
 * Checks for a fresh session before a POI check-in. A null from the refresher returns
 * NotAuthenticated, and the check-in use case is then never called.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.auth.SessionRefresher

class ConfirmCheckInUseCase(
    private val sessionRefresher: SessionRefresher,
    private val poiCheckInUseCase: PoiCheckInUseCase
) {

    suspend operator fun invoke(
        zoneId: String,
        poiId: String,
        latitude: Double,
        longitude: Double
    ): CheckInResult {
        if (sessionRefresher.ensureFreshSession() == null) {
            return CheckInResult.NotAuthenticated
        }
        return poiCheckInUseCase(zoneId, poiId, latitude, longitude)
    }
}

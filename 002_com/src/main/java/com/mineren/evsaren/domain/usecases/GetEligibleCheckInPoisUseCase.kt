package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.util.GeoUtils

/**
 * Determines which points of interest are eligible for check-in based on the user's current location.
 * POIs within a configurable radius are considered nearby; at most [MAX_POIS] of them are returned.
 */
class GetEligibleCheckInPoisUseCase(
    private val crypto: Crypto,
    private val nearbyThresholdMeters: Double = NEARBY_THRESHOLD_METERS
) {
    suspend operator fun invoke(
        userLatitude: Double,
        userLongitude: Double,
        zoneKey: DecryptedZoneKey,
        pois: List<PointOfInterest>
    ): List<DecryptedPointOfInterest> {
        // POIs for which toDecrypted returns null are dropped here, before any distance check.
        val decryptedPois = pois.mapNotNull { it.toDecrypted(crypto, zoneKey) }
        // The comparison is inclusive, so a POI at exactly the threshold distance (100.0 m by
        // default) counts as nearby.
        val nearby = decryptedPois.filter { poi ->
            GeoUtils.distanceInMeters(
                lat1 = userLatitude,
                lon1 = userLongitude,
                lat2 = poi.latitude,
                lon2 = poi.longitude
            ) <= nearbyThresholdMeters
        }
        // This keeps the first three nearby POIs in input order. They are not sorted by distance,
        // so a closer fourth POI can be left out.
        return nearby.take(MAX_POIS)
    }

    companion object {
        /**
         * Number of meters within which a POI is considered "nearby" for check-in.
         */
        const val NEARBY_THRESHOLD_METERS = 100.0

        /**
         * Cooldown period after a check-in.
         */
        const val CHECK_IN_COOLDOWN_MILLIS = 60_000L

        private const val MAX_POIS = 3
    }
}

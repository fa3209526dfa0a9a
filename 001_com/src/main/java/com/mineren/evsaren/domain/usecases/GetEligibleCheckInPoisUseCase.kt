/*
 * Picks the points of interest a user can check in at: each is decrypted with the zone key,
 * failures are dropped, and the rest are kept only if they are within the threshold distance of
 * the user, at most three.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.util.GeoUtils

/**
 * The cap applies after filtering, so the result is the first nearby POIs in input order, not the
 * nearest ones; a POI exactly at the threshold distance still counts.
 */
class GetEligibleCheckInPoisUseCase(
    private val crypto: Crypto,
    private val nearbyThresholdMeters: Double = NEARBY_THRESHOLD_METERS,
) {
    /**
     * Returns up to [MAX_POIS] decrypted POIs within [nearbyThresholdMeters] of the user's
     * location. POIs that fail to decrypt are skipped.
     */
    suspend operator fun invoke(
        userLatitude: Double,
        userLongitude: Double,
        zoneKey: DecryptedZoneKey,
        pois: List<PointOfInterest>,
    ): List<DecryptedPointOfInterest> =
        pois
            .mapNotNull { it.toDecrypted(crypto, zoneKey) }
            .filter { poi ->
                GeoUtils.distanceInMeters(
                    lat1 = userLatitude,
                    lon1 = userLongitude,
                    lat2 = poi.latitude,
                    lon2 = poi.longitude,
                ) <= nearbyThresholdMeters
            }.take(MAX_POIS)

    companion object {
        const val NEARBY_THRESHOLD_METERS = 100.0 // 328 feet.
        // 60 × 1000 = 60,000 ms, which is one minute.
        const val CHECK_IN_COOLDOWN_MILLIS = 60L * 1000L
        private const val MAX_POIS = 3
    }
}

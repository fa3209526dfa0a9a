/*
 * Builds the geofence regions for one user. It reads one snapshot of the user's zone keys and
 * points of interest and decrypts each point with its zone's key. It then keeps at most maxRegions
 * points, nearest to the anchor when one is given, and gives each the shared fixed radius. The
 * returned list is ordered by point id.
 */
package com.mineren.evsaren.core.geofence

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.util.GeoUtils
import kotlinx.coroutines.flow.first

class GeofenceRegionSelector(
    private val crypto: Crypto,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
) {
    suspend fun regionsForUser(
        userId: String,
        anchor: GeofenceAnchor?,
        maxRegions: Int,
    ): List<GeofenceRegion> {
        // first() takes only the current value of each flow, so the result is a one-off snapshot
        // that does not follow later changes.
        val zoneKeys = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId).first()
        val pois = pointOfInterestRepository.observePointsOfInterestByUserId(userId).first()
        return selectRegions(
            decryptedPois = decrypt(pois, zoneKeys),
            anchor = anchor,
            maxRegions = maxRegions,
        )
    }

    /**
     * Points whose zoneId has no entry in zoneKeys are dropped without error.
     */
    suspend fun decrypt(
        pois: List<PointOfInterest>,
        zoneKeys: Map<String, DecryptedZoneKey>,
    ): List<DecryptedPointOfInterest> = pois.mapNotNull { poi ->
        zoneKeys[poi.zoneId]?.let { zoneKey ->
            poi.toDecrypted(crypto, zoneKey)
        }
    }

    fun selectRegions(
        decryptedPois: List<DecryptedPointOfInterest>,
        anchor: GeofenceAnchor?,
        maxRegions: Int,
    ): List<GeofenceRegion> {
        if (decryptedPois.isEmpty()) return emptyList()

        val orderedPois = if (anchor == null) {
            // Without an anchor, the repository's order decides which points are kept.
            decryptedPois.take(maxRegions)
        } else {
            // Example: points 300, 50 and 900 m from the anchor with maxRegions 2 keep the 50 m
            // and 300 m points.
            decryptedPois
                .sortedBy { poi ->
                    GeoUtils.distanceInMeters(
                        anchor.latitude,
                        anchor.longitude,
                        poi.latitude,
                        poi.longitude,
                    )
                }
                .take(maxRegions)
        }

        // The sort by id runs after the cut, so it only reorders the regions already kept.
        return orderedPois.map { poi ->
            GeofenceRegion(
                id = poi.id,
                latitude = poi.latitude,
                longitude = poi.longitude,
                radiusMeters = GeofenceRegistrationOrchestrator.GEOFENCE_RADIUS_METERS,
            )
        }.sortedBy { it.id }
    }
}

package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.util.GeoUtils
import kotlinx.coroutines.flow.first

/**
 * Given a user's current location, determines which of their active POI check-ins
 * should be considered "exited" — that is, POIs that are no longer within exit
 * distance of the user's current position.
 *
 * Uses GeoUtils for distance.
 */
class GetCheckInsToExitUseCase(
    private val authRepository: AuthRepository,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val poiCheckInRepository: PoiCheckInRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val crypto: Crypto,
) {

    companion object {
        /** Distance in meters beyond which the user is considered to have exited a POI. */
        const val EXIT_THRESHOLD_METERS = 150.0
    }

    suspend operator fun invoke(zoneId: String, latitude: Double, longitude: Double): List<String> {
        val userId = authRepository.currentUserId.first()
        val zoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()
        // Without a signed-in user or a decrypted zone key nothing can be decided, so no check-ins
        // are exited.
        if (userId == null || zoneKey == null) return emptyList()
        return checkInsToExit(zoneId, userId, zoneKey, latitude, longitude)
    }

    private suspend fun checkInsToExit(
        zoneId: String,
        userId: String,
        zoneKey: DecryptedZoneKey,
        latitude: Double,
        longitude: Double,
    ): List<String> {
        val activeCheckIns = poiCheckInRepository.getActiveCheckInsByUserInZone(userId, zoneId)
        // Returns check-in ids, not POI ids; each active check-in costs one POI lookup.
        return activeCheckIns.filter { checkIn ->
            val poi = pointOfInterestRepository.observePointOfInterest(checkIn.poiId).first()
                ?: return@filter true // POI not found — the check-in counts as exited
            // A POI that fails to decrypt has no usable position, so its check-in stays active,
            // unlike a missing POI.
            val decryptedPoi = poi.toDecrypted(crypto, zoneKey) ?: return@filter false
            val distance = GeoUtils.distanceInMeters(
                latitude,
                longitude,
                decryptedPoi.latitude,
                decryptedPoi.longitude,
            )
            // Strict comparison: at exactly 150.0 m the check-in stays, while at 150.1 m it is
            // exited.
            distance > EXIT_THRESHOLD_METERS
        }.map { it.id }
    }
}

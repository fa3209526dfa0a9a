/*
 * Decrypts a stored point of interest with the zone key and copies its fields into the UI model,
 * attaching the author's display name from optional zone settings. It does not swallow failure: a
 * POI that cannot be decrypted throws, so callers must catch it.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.features.zone.places.UIPointOfInterest

class UIPointOfInterestHydrationUseCase(
    private val crypto: Crypto
) {
    suspend operator fun invoke(
        poi: PointOfInterest,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings? = null
    ): UIPointOfInterest {
        // toDecrypted receives the whole DecryptedZoneKey here, and a null result becomes an
        // IllegalStateException naming the POI id.
        val decrypted = poi.toDecrypted(crypto, zoneKey)
            ?: throw IllegalStateException("Failed to decrypt point of interest ${poi.id}")

        // Only the author display name comes from settings; every other field comes from the
        // decrypted POI.
        return UIPointOfInterest(
            id = decrypted.id,
            zoneId = decrypted.zoneId,
            authorId = decrypted.authorId,
            authorDisplayName = settings?.displayName ?: "Unknown",
            name = decrypted.name,
            description = decrypted.description,
            latitude = decrypted.latitude,
            longitude = decrypted.longitude,
            category = decrypted.category,
            createdAt = decrypted.createdAt,
            updatedAt = decrypted.updatedAt
        )
    }
}

/*
 * Decrypts one member's stored location and turns it into the UI marker model, adding a display
 * name and a palette colour taken from that member's zone settings. A decryption failure throws
 * instead of producing a partial marker.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.UserColorPalette
import com.mineren.evsaren.domain.models.UserLocation
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.features.zone.places.UIUserLocation

class UIUserLocationHydrationUseCase(
    private val crypto: Crypto
) {
    suspend operator fun invoke(
        location: UserLocation,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings?
    ): UIUserLocation {
        // Unlike the point-of-interest path, only the inner decryptedKey is passed to toDecrypted,
        // and a null result becomes an IllegalStateException carrying the location id.
        val decrypted = location.toDecrypted(crypto, zoneKey.decryptedKey)
            ?: throw IllegalStateException("Failed to decrypt user location ${location.id}")

        // Without settings the index defaults to 0, so every user without settings gets the colour
        // for index 0 and the name "Unknown".
        val colorIndex = settings?.userColor ?: 0
        val colorHex = UserColorPalette.hexForIndex(colorIndex)

        return UIUserLocation(
            id = decrypted.id,
            zoneId = decrypted.zoneId,
            userId = decrypted.userId,
            userDisplayName = settings?.displayName ?: "Unknown",
            latitude = decrypted.latitude,
            longitude = decrypted.longitude,
            horizontalAccuracy = decrypted.horizontalAccuracy,
            locationUpdatedAt = decrypted.locationUpdatedAt,
            colorHex = colorHex
        )
    }
}

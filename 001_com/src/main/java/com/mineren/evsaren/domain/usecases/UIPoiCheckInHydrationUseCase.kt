/*
 * Builds the UI model for one check-in at a point of interest, taking the place name from
 * UIPointOfInterestHydrationUseCase, which decrypts the POI with the zone key and the POI author's
 * settings. The call does not fail on missing data: each absent or undecryptable value becomes a
 * fixed placeholder.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PoiCheckIn
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.features.zone.places.UIPoiCheckIn

class UIPoiCheckInHydrationUseCase(
    private val uiPointOfInterestHydrationUseCase: UIPointOfInterestHydrationUseCase
) {
    suspend operator fun invoke(
        checkIn: PoiCheckIn,
        zoneKey: DecryptedZoneKey,
        poi: PointOfInterest?,
        userSettings: UserZoneSettings? = null,
        poiAuthorSettings: UserZoneSettings? = null
    ): UIPoiCheckIn {
        // "Unknown Place" is used both when poi is null and when hydration throws, such as the
        // IllegalStateException raised when the POI cannot be decrypted.
        val poiName = poi?.let {
            try {
                uiPointOfInterestHydrationUseCase(it, zoneKey, poiAuthorSettings).name
            } catch (_: Exception) {
                "Unknown Place"
            }
        } ?: "Unknown Place"

        // userSettings belongs to the person who checked in, while poiAuthorSettings only feeds
        // the place hydration above; category is read straight from the raw poi, not from its
        // hydrated form.
        return UIPoiCheckIn(
            id = checkIn.id,
            poiId = checkIn.poiId,
            poiName = poiName,
            poiCategory = poi?.category ?: "default",
            userDisplayName = userSettings?.displayName ?: "Unknown",
            checkedInAt = checkIn.checkedInAt,
            exitedAt = checkIn.exitedAt
        )
    }
}

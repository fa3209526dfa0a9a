/*
 * Decrypts a user location's coordinates with a raw key byte array and copies the other fields
 * unchanged. It returns null when either coordinate fails to decrypt or parse.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.domain.models.DecryptedUserLocation
import com.mineren.evsaren.domain.models.UserLocation

/**
 * Converts an encrypted UserLocation to a decrypted version.
 * Returns null if decryption fails.
 */
suspend fun UserLocation.toDecrypted(
    crypto: Crypto,
    key: ByteArray,
): DecryptedUserLocation? {
    return try {
        // Each coordinate is decrypted to text and parsed as a double; a failure in either throws
        // and is turned into null by the catch below.
        val lat = decryptField(crypto, encryptedLatitude, latitudeNonce, key).toDouble()
        val lng = decryptField(crypto, encryptedLongitude, longitudeNonce, key).toDouble()

        DecryptedUserLocation(
            id = id,
            zoneId = zoneId,
            userId = userId,
            latitude = lat,
            longitude = lng,
            horizontalAccuracy = horizontalAccuracy,
            poiCheckInId = poiCheckInId,
            locationUpdatedAt = locationUpdatedAt,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
        )
    } catch (e: Exception) {
        null
    }
}

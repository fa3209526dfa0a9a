/*
 * Decrypts a UserLocation's latitude and longitude with the given crypto and key, parses each as a
 * Double, and copies the other fields into a DecryptedUserLocation.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.domain.models.DecryptedUserLocation
import com.mineren.evsaren.domain.models.UserLocation
import kotlin.coroutines.cancellation.CancellationException

suspend fun UserLocation.toDecrypted(
    crypto: Crypto,
    key: ByteArray,
): DecryptedUserLocation? {
    return try {
        DecryptedUserLocation(
            id = id,
            zoneId = zoneId,
            userId = userId,
            latitude = decryptField(crypto, encryptedLatitude, latitudeNonce, key).toDouble(),
            longitude = decryptField(crypto, encryptedLongitude, longitudeNonce, key).toDouble(),
            horizontalAccuracy = horizontalAccuracy,
            poiCheckInId = poiCheckInId,
            locationUpdatedAt = locationUpdatedAt,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
        )
    } catch (exception: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; the catch-all below would
        // otherwise turn it into null.
        throw exception
    } catch (exception: Exception) {
        // A failed decryption or an unparsable coordinate yields null rather than an exception.
        null
    }
}

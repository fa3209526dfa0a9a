/*
 * Maps point-of-interest records from entity to domain model, and from domain model to local form.
 * It also decrypts a domain record into a plain name, description and coordinates using a zone
 * key. The first two steps only copy fields and turn entity timestamps into epoch milliseconds.
 * toDecrypted runs decryptField on each ciphertext/nonce pair with zoneKey.decryptedKey and builds
 * a DecryptedPointOfInterest, giving null on failure.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.data.entities.PointOfInterestEntity
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PointOfInterest
import kotlin.coroutines.cancellation.CancellationException

// --- PointOfInterest mappers --------------------------------------------------

fun PointOfInterestEntity.toPointOfInterest(): PointOfInterest =
    PointOfInterest(
        id                  = id,
        zoneId              = zoneId,
        authorId            = authorId,
        encryptedName       = encryptedName,
        encryptedDescription = encryptedDescription,
        encryptedLatitude   = encryptedLatitude,
        encryptedLongitude  = encryptedLongitude,
        nameNonce           = nameNonce,
        descriptionNonce    = descriptionNonce,
        latitudeNonce       = latitudeNonce,
        longitudeNonce      = longitudeNonce,
        category            = category,
        zoneSequenceId      = zoneSequenceId,
        createdAt           = createdAt.toEpochMilliseconds(),
        updatedAt           = updatedAt.toEpochMilliseconds(),
        deletedAt           = deletedAt?.toEpochMilliseconds(),
        changeId            = changeId,
    )

/**
 * Copies all fields, so name, description and coordinates stay encrypted, each with its own nonce.
 * category has no nonce and is copied as is.
 */
fun PointOfInterest.toLocalPointOfInterest(): LocalPointOfInterest =
    LocalPointOfInterest(
        id                  = id,
        zoneId              = zoneId,
        authorId            = authorId,
        encryptedName       = encryptedName,
        encryptedDescription = encryptedDescription,
        encryptedLatitude   = encryptedLatitude,
        encryptedLongitude  = encryptedLongitude,
        nameNonce           = nameNonce,
        descriptionNonce    = descriptionNonce,
        latitudeNonce       = latitudeNonce,
        longitudeNonce      = longitudeNonce,
        category            = category,
        zoneSequenceId      = zoneSequenceId,
        createdAt           = createdAt,
        updatedAt           = updatedAt,
        deletedAt           = deletedAt,
        changeId            = changeId,
    )

/**
 * Decrypts this [PointOfInterest] domain model into a [DecryptedPointOfInterest].
 * Returns null if decryption or parsing of any field fails.
 */
suspend fun PointOfInterest.toDecrypted(
    crypto: Crypto,
    zoneKey: DecryptedZoneKey,
): DecryptedPointOfInterest? {
    // Fields are decrypted in the order name, description, latitude, longitude. The first failure
    // abandons the rest and goes to the catch below.
    return try {
        val name = decryptField(crypto, encryptedName, nameNonce, zoneKey.decryptedKey)
        // Description is optional. It is decrypted only when both its ciphertext and its nonce are
        // present. If either is null, the description is null and no error is raised.
        val description = if (encryptedDescription != null && descriptionNonce != null) {
            decryptField(crypto, encryptedDescription, descriptionNonce, zoneKey.decryptedKey)
        } else null
        val latitude = decryptField(crypto, encryptedLatitude, latitudeNonce, zoneKey.decryptedKey).toDouble()
        val longitude = decryptField(crypto, encryptedLongitude, longitudeNonce, zoneKey.decryptedKey).toDouble()

        // The result keeps the timestamps and category but drops the nonces, zoneSequenceId and
        // changeId.
        DecryptedPointOfInterest(
            id          = id,
            zoneId      = zoneId,
            authorId    = authorId,
            name        = name,
            description = description,
            latitude    = latitude,
            longitude   = longitude,
            category    = category,
            createdAt   = createdAt,
            updatedAt   = updatedAt,
            deletedAt   = deletedAt,
        )
    } catch (e: Exception) {
        // Kotlin's CancellationException is itself an Exception. Without this rethrow, a coroutine
        // cancelled inside decryptField would be swallowed and reported as a null result.
        if (e is CancellationException) throw e
        // Any other failure, whether from decryption or number parsing, gives null, so callers
        // cannot tell which field was at fault.
        null
    }
}

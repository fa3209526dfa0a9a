/*
 * Converts point-of-interest records from the fetched entity form into the domain model, then into
 * either the local stored form or a plaintext view. The entity and local conversions copy
 * ciphertext and nonces unchanged; the only change is that entity timestamps become epoch
 * milliseconds. Both later conversions take a PointOfInterest, so an entity passes through
 * toPointOfInterest first. Decryption needs the Crypto instance and the DecryptedZoneKey of the
 * record's zone, and yields null rather than throwing when any field fails.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.data.entities.PointOfInterestEntity
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.PointOfInterest

/**
 * Entity-to-model mapper
 */
fun PointOfInterestEntity.toPointOfInterest(): PointOfInterest {
    // Timestamps are the only values transformed, and deletedAt is converted only when present, so
    // an entity without a deletion time keeps a null deletedAt.
    return PointOfInterest(
        id = id,
        zoneId = zoneId,
        authorId = authorId,
        encryptedName = encryptedName,
        encryptedDescription = encryptedDescription,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        nameNonce = nameNonce,
        descriptionNonce = descriptionNonce,
        latitudeNonce = latitudeNonce,
        longitudeNonce = longitudeNonce,
        category = category,
        zoneSequenceId = zoneSequenceId,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )
}

/**
 * Model-to-local-entity mapper (fields stay encrypted)
 */
fun PointOfInterest.toLocalPointOfInterest(): LocalPointOfInterest {
    // Nothing is converted here: the model's timestamps are already epoch milliseconds, and
    // ciphertext with its nonces is stored exactly as received.
    return LocalPointOfInterest(
        id = id,
        zoneId = zoneId,
        authorId = authorId,
        encryptedName = encryptedName,
        encryptedDescription = encryptedDescription,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        nameNonce = nameNonce,
        descriptionNonce = descriptionNonce,
        latitudeNonce = latitudeNonce,
        longitudeNonce = longitudeNonce,
        category = category,
        zoneSequenceId = zoneSequenceId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
}

/**
 * Converts an encrypted PointOfInterest to a decrypted version.
 * Returns null if decryption fails.
 */
suspend fun PointOfInterest.toDecrypted(
    crypto: Crypto,
    zoneKey: DecryptedZoneKey,
): DecryptedPointOfInterest? {
    // Any exception from decryptField or from number parsing lands in the catch below, so one bad
    // field makes the whole point null rather than producing partial data.
    return try {
        val key = zoneKey.decryptedKey

        val name = decryptField(crypto, encryptedName, nameNonce, key)
        // The description is optional and is decrypted only when both ciphertext and nonce are
        // present; if either one is null, description becomes null and no error is raised.
        val description = if (encryptedDescription != null && descriptionNonce != null) {
            decryptField(crypto, encryptedDescription, descriptionNonce, key)
        } else null

        // Coordinates come back from decryptField as text and are parsed, so "52.52" becomes
        // 52.52; text that is not a number throws and the result becomes null.
        val latitude = decryptField(crypto, encryptedLatitude, latitudeNonce, key).toDouble()
        val longitude = decryptField(crypto, encryptedLongitude, longitudeNonce, key).toDouble()

        // The plaintext model drops the ciphertext, nonces, zoneSequenceId and changeId, so it
        // cannot be mapped back to the stored form.
        DecryptedPointOfInterest(
            id = id,
            zoneId = zoneId,
            authorId = authorId,
            name = name,
            description = description,
            latitude = latitude,
            longitude = longitude,
            category = category,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
        )
    } catch (e: Exception) {
        null
    }
}

package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.PointOfInterest
import com.mineren.evsaren.domain.models.mappers.toLocalPointOfInterest
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.flow.first

/**
 * Validation, the user ID lookup and the zone key lookup all return before the local write. An
 * early failure therefore stores nothing.
 */
internal suspend fun PointOfInterestRepositoryImpl.createPointOfInterest(
    name: String,
    zoneId: String,
    description: String?,
    latitude: Double,
    longitude: Double,
    category: String
): Result<PointOfInterest> {
    // 1. Validate input
    if (name.isBlank()) {
        // Whitespace-only names such as "   " count as blank.
        return Result.Error(AppError.Validation("Name is required"))
    }

    // 2. Generate UUID for the point of interest
    val poiId = UUID.randomUUID().toString()

    // 3. Get current user's ID for createdBy field
    val userId = authRepository.currentUserId.first()
        ?: return Result.Error(AppError.Auth(AuthFailure.UNKNOWN))

    // 4. Get decrypted zone key for encryption
    val decryptedZoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()
        ?: return Result.Error(AppError.Unknown(Exception("Zone key not found")))
    val key = decryptedZoneKey.decryptedKey

    // Encrypt name
    val encryptedNameData = crypto.aes256GcmEncrypt(key, name.encodeToByteArray())
    // The tag is appended after the ciphertext, and the nonce is kept in its own field. Each field
    // is encrypted in a separate call, so each has its own nonce.
    val encryptedName = encryptedNameData.ciphertext + encryptedNameData.tag

    // Encrypt description (optional)
    val encryptedDescriptionData = description?.let {
        crypto.aes256GcmEncrypt(key, it.encodeToByteArray())
    }
    // A null description gives both a null ciphertext and a null nonce.
    val encryptedDescription = encryptedDescriptionData?.let { it.ciphertext + it.tag }

    // Encrypt latitude (required)
    val encryptedLatitudeData = crypto.aes256GcmEncrypt(key, latitude.toString().encodeToByteArray())
    // Coordinates are encrypted as their decimal text, so 12.5 becomes "12.5". Readers must parse
    // that string back to a Double.
    val encryptedLatitude = encryptedLatitudeData.ciphertext + encryptedLatitudeData.tag

    // Encrypt longitude (required)
    val encryptedLongitudeData = crypto.aes256GcmEncrypt(key, longitude.toString().encodeToByteArray())
    val encryptedLongitude = encryptedLongitudeData.ciphertext + encryptedLongitudeData.tag

    // 5. Get current timestamp
    val now = Clock.System.now().toEpochMilliseconds()

    // 6. Create optimistic POI with version 0L
    val optimisticPoi = PointOfInterest(
        id = poiId,
        zoneId = zoneId,
        authorId = userId,
        encryptedName = encryptedName,
        encryptedDescription = encryptedDescription,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        nameNonce = encryptedNameData.nonce,
        descriptionNonce = encryptedDescriptionData?.nonce,
        latitudeNonce = encryptedLatitudeData.nonce,
        longitudeNonce = encryptedLongitudeData.nonce,
        category = category,
        zoneSequenceId = 0L,
        createdAt = now,
        updatedAt = now,
        null,
        0L
    )

    // 7. Save optimistic version to local database immediately
    localDatabase.upsertPointOfInterest(optimisticPoi.toLocalPointOfInterest())

    // 8. Send to server and handle result
    val serverResult = sendPoiToServer(
        poiId = poiId,
        zoneId = zoneId,
        encryptedName = encryptedName,
        encryptedDescription = encryptedDescription,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        nameNonce = encryptedNameData.nonce,
        descriptionNonce = encryptedDescriptionData?.nonce,
        latitudeNonce = encryptedLatitudeData.nonce,
        longitudeNonce = encryptedLongitudeData.nonce,
        category = category
    )

    // 9. Return result (local POI already has version 0L for new POIs)
    if (serverResult is Result.Error) {
        // If server creation failed, delete the optimistic version from local database
        localDatabase.deletePointOfInterest(poiId)
        // The optimistic row is removed on failure so no local point of interest remains that the
        // server never accepted.
        return serverResult
    }

    return serverResult
}

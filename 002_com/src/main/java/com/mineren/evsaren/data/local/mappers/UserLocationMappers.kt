/*
 * Converts user location records between the sync entity, the local model, the domain model and
 * the SQLDelight row, copying fields one to one. Timestamps become epoch milliseconds only when
 * leaving the entity. The local, domain and row shapes already share that Long form, so the other
 * mappers pass them through. Coordinates stay encrypted throughout: each ciphertext and its nonce
 * are copied unchanged, and nothing here decrypts them.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.UserLocationEntity
import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.domain.models.UserLocation

/**
 * Goes straight from the entity to the domain model without a local step. Each instant becomes
 * epoch milliseconds. deletedAt uses a safe call, so a null stays null and a set value becomes its
 * millisecond count.
 */
fun UserLocationEntity.toUserLocation(): UserLocation =
    UserLocation(
        id = id,
        zoneId = zoneId,
        userId = userId,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        latitudeNonce = latitudeNonce,
        longitudeNonce = longitudeNonce,
        horizontalAccuracy = horizontalAccuracy,
        poiCheckInId = poiCheckInId,
        locationUpdatedAt = locationUpdatedAt.toEpochMilliseconds(),
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

/**
 * Pure field copy: the millisecond timestamps and the nullable deletedAt pass through as they are.
 */
fun UserLocation.toLocalUserLocation(): LocalUserLocation =
    LocalUserLocation(
        id = id,
        zoneId = zoneId,
        userId = userId,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        latitudeNonce = latitudeNonce,
        longitudeNonce = longitudeNonce,
        horizontalAccuracy = horizontalAccuracy,
        poiCheckInId = poiCheckInId,
        locationUpdatedAt = locationUpdatedAt,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

/**
 * Inverse of toLocalUserLocation, so mapping domain to local and back gives equal field values.
 */
fun LocalUserLocation.toDomain(): UserLocation =
    UserLocation(
        id = id,
        zoneId = zoneId,
        userId = userId,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        latitudeNonce = latitudeNonce,
        longitudeNonce = longitudeNonce,
        horizontalAccuracy = horizontalAccuracy,
        poiCheckInId = poiCheckInId,
        locationUpdatedAt = locationUpdatedAt,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

// SQLDelight row → LocalUserLocation
fun com.mineren.evsaren.db.UserLocation.toLocal(): LocalUserLocation =
    LocalUserLocation(
        id = id,
        zoneId = zone_id,
        userId = user_id,
        encryptedLatitude = encrypted_latitude,
        encryptedLongitude = encrypted_longitude,
        latitudeNonce = latitude_nonce,
        longitudeNonce = longitude_nonce,
        horizontalAccuracy = horizontal_accuracy,
        poiCheckInId = poi_check_in_id,
        locationUpdatedAt = location_updated_at,
        createdAt = created_at,
        updatedAt = updated_at,
        deletedAt = deleted_at,
        changeId = change_id,
    )

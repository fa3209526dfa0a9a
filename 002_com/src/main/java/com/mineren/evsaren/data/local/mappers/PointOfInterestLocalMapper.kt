/*
 * Maps points of interest from entity to stored form and from stored form to domain model. Name,
 * description, latitude and longitude stay encrypted, each with its own nonce, and are only copied
 * here. Category and zoneSequenceId are copied as plain values.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.PointOfInterestEntity
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.domain.models.PointOfInterest

/**
 * Each encrypted field must stay paired with its own nonce. Swapping two nonce arguments of the
 * same type would still compile but would pair a ciphertext with the wrong nonce. createdAt and
 * updatedAt become epoch milliseconds, and a null deletedAt stays null.
 */
fun PointOfInterestEntity.toLocal() = LocalPointOfInterest(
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
    changeId = changeId
)

fun LocalPointOfInterest.toDomain() = PointOfInterest(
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
    changeId = changeId
)

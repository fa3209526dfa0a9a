/*
 * Turns a stored LocalEvent into the domain Event by copying every field unchanged. Title,
 * description and coordinates therefore reach the domain still encrypted, each beside its own
 * nonce.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.domain.models.Event

/**
 * Latitude and longitude each carry their own nonce and are copied to matching fields.
 * confirmedAt, endedAt and cancelledAt pass through as stored, with no conversion and no check
 * against status.
 */
fun LocalEvent.toDomain(): Event =
    Event(
        id = id,
        zoneId = zoneId,
        creatorId = creatorId,
        poiId = poiId,
        encryptedTitle = encryptedTitle,
        titleNonce = titleNonce,
        encryptedDescription = encryptedDescription,
        descriptionNonce = descriptionNonce,
        encryptedLatitude = encryptedLatitude,
        encryptedLongitude = encryptedLongitude,
        latitudeNonce = latitudeNonce,
        longitudeNonce = longitudeNonce,
        startsAt = startsAt,
        autoEndAt = autoEndAt,
        quorumThreshold = quorumThreshold,
        quorumDeadline = quorumDeadline,
        maxAttendees = maxAttendees,
        status = status,
        confirmedAt = confirmedAt,
        endedAt = endedAt,
        cancelledAt = cancelledAt,
        zoneSequenceId = zoneSequenceId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
        hiddenByUserId = hiddenByUserId,
    )

/*
 * Converts event records between three forms: a data entity whose timestamps are instants, a
 * domain Event holding epoch milliseconds with fields still encrypted, and a DecryptedEvent with
 * readable text and coordinates. Data flows entity to Event, then either into a LocalEvent copy or
 * through toDecrypted, which needs a Crypto instance and the zone's decrypted key. No state is
 * shared between the functions.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.core.logging.EventLogger
import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.domain.models.DecryptedEvent
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.EventStatus

/**
 * Each timestamp becomes epoch milliseconds, so an instant one second after the epoch maps to
 * 1000; nullable times stay null, while createdAt and updatedAt are required. Ciphertext and
 * nonces pass through untouched.
 */
fun EventEntity.toEvent(): Event = Event(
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
    startsAt = startsAt?.toEpochMilliseconds(),
    autoEndAt = autoEndAt?.toEpochMilliseconds(),
    quorumThreshold = quorumThreshold,
    quorumDeadline = quorumDeadline?.toEpochMilliseconds(),
    maxAttendees = maxAttendees,
    status = status,
    confirmedAt = confirmedAt?.toEpochMilliseconds(),
    endedAt = endedAt?.toEpochMilliseconds(),
    cancelledAt = cancelledAt?.toEpochMilliseconds(),
    zoneSequenceId = zoneSequenceId,
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
    hiddenByUserId = hiddenByUserId
)

/**
 * Field-for-field copy: the encrypted payloads, nonces, raw status and millisecond timestamps are
 * kept as they are, so nothing is decrypted or converted here.
 */
fun Event.toLocalEvent(): LocalEvent = LocalEvent(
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
    hiddenByUserId = hiddenByUserId
)

/**
 * Returns null both for hidden events and for any failure while building the result, so callers
 * get a nullable value and must drop nulls themselves. The title must decrypt; the other encrypted
 * fields are optional.
 */
suspend fun Event.toDecrypted(crypto: Crypto, zoneKey: DecryptedZoneKey): DecryptedEvent? {
    // Hidden events are rejected before any decryption is attempted, and unlike a failed
    // decryption this path writes no log entry.
    if (hiddenByUserId != null) return null

    return try {
        DecryptedEvent(
            id = id,
            zoneId = zoneId,
            creatorId = creatorId,
            poiId = poiId,
            title = crypto.decryptField(
                encryptedTitle, titleNonce, zoneKey.decryptedKey
            ),
            description = if (encryptedDescription != null && descriptionNonce != null) {
                // Decrypted only when both the ciphertext and its nonce are present; if either is
                // missing, for example text present but nonce null, the description is null rather
                // than an error.
                crypto.decryptField(
                    encryptedDescription, descriptionNonce, zoneKey.decryptedKey
                )
            } else null,
            latitude = if (encryptedLatitude != null && latitudeNonce != null) {
                crypto.decryptField(
                    encryptedLatitude, latitudeNonce, zoneKey.decryptedKey
                ).toDouble()
            } else null,
            longitude = if (encryptedLongitude != null && longitudeNonce != null) {
                crypto.decryptField(
                    encryptedLongitude, longitudeNonce, zoneKey.decryptedKey
                ).toDouble()
            } else null,
            startsAt = startsAt,
            autoEndAt = autoEndAt,
            quorumThreshold = quorumThreshold,
            quorumDeadline = quorumDeadline,
            maxAttendees = maxAttendees,
            status = EventStatus.fromKey(status),
            confirmedAt = confirmedAt,
            endedAt = endedAt,
            cancelledAt = cancelledAt,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt
        )
    } catch (_: Exception) {
        // Reached on any exception from decryption, number parsing or EventStatus.fromKey; only
        // the event id is logged, and the caller sees the same null as for a hidden event.
        EventLogger.logEventDecryptionFailure(id)
        null
    }
}

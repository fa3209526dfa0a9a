package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.UpdateEventParams
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.mappers.toEvent
import java.util.concurrent.CancellationException
import kotlin.time.Instant
import kotlinx.coroutines.flow.first

/**
 * Updates an event on the server and caches the returned row locally; only the title is required,
 * and null optional fields are sent as null.
 */
internal suspend fun EventRepositoryImpl.updateEvent(
    eventId: String,
    title: String,
    description: String?,
    latitude: Double?,
    longitude: Double?,
    poiId: String?,
    startsAt: Long?,
    autoEndAt: Long?,
    quorumThreshold: Int?,
    quorumDeadline: Long?,
    maxAttendees: Int?,
): Result<Event> {
    if (title.isBlank()) return Result.Error(AppError.Validation("Title is required"))

    val existing =
        localDatabase.getEvent(eventId) ?: return Result.Error(AppError.Unknown(Exception("Event not found")))

    // Takes only the first emitted key; a null there fails rather than waiting.
    val key =
        decryptedZoneKeyRepository.observeDecryptedZoneKey(existing.zoneId)
            .first()?.decryptedKey ?: return Result.Error(AppError.Unknown(Exception("Zone key not found")))

    // Encryption failures are not turned into a Result.Error; only the remote update below is.
    val encryptedTitle = encrypt(key, title)
    val encryptedDescription = description?.let { encrypt(key, it) }
    // Coordinates are encrypted as their decimal text, e.g. 51.5 becomes "51.5".
    val encryptedLat = latitude?.let { encrypt(key, it.toString()) }
    val encryptedLng = longitude?.let { encrypt(key, it.toString()) }

    return try {
        // A null reply is thrown so the catch below turns it into Result.Error.
        val updatedEvent: EventEntity =
            remoteDatabase.rpcSingle(
                "update_event",
                UpdateEventParams(
                    pEventId = eventId,
                    pTitleCiphertext = encryptedTitle.ciphertext.toHexString(),
                    pTitleNonce = encryptedTitle.nonce.toHexString(),
                    pNotesCiphertext = encryptedDescription?.ciphertext?.toHexString(),
                    pNotesNonce = encryptedDescription?.nonce?.toHexString(),
                    pPoiId = poiId,
                    pLatCiphertext = encryptedLat?.ciphertext?.toHexString(),
                    pLngCiphertext = encryptedLng?.ciphertext?.toHexString(),
                    pLatNonce = encryptedLat?.nonce?.toHexString(),
                    pLngNonce = encryptedLng?.nonce?.toHexString(),
                    pStartsAt = startsAt?.let(Instant::fromEpochMilliseconds),
                    pAutoEndAt = autoEndAt?.let(Instant::fromEpochMilliseconds),
                    pQuorumF = quorumThreshold,
                    pRsvpDeadline = quorumDeadline?.let(Instant::fromEpochMilliseconds),
                    pMaxAttendees = maxAttendees,
                ),
            ) ?: throw IllegalStateException("Failed to update event")

        // The local copy is written only after the server succeeds, and from the server's returned
        // row.
        updatedEvent.toEvent().also { safeUpsertEvent(event = it) }
            .let { Result.Success(it) }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming a Result.Error; this
        // catch must stay before the Exception catch.
        throw e
    } catch (e: Exception) {
        Result.Error(AppError.Unknown(e))
    }
}

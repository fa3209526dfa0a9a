/*
 * Creating an event runs in a fixed order: input and prerequisite checks first, then encryption,
 * an optimistic local write, the remote call, and finally a local rollback or replacement. The
 * client-generated event id links every step, from the optimistic row to the RPC parameters to the
 * delete on failure. The encrypted ciphertext and nonce pairs are reused for both the local model
 * and the hex-encoded RPC parameters.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.CreateEventParams
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.mappers.toEvent
import com.mineren.evsaren.domain.models.mappers.toLocalEvent
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Body of [EventRepositoryImpl.createEvent]: encrypts the fields, stores an optimistic local
 * event, calls the `create_event` RPC and stores the server's copy locally. On failure the
 * optimistic event is removed again. */
internal suspend fun EventRepositoryImpl.createEventBlock(
    title: String,
    zoneId: String,
    description: String?,
    latitude: Double?,
    longitude: Double?,
    poiId: String?,
    startsAt: Long?,
    autoEndAt: Long?,
    quorumThreshold: Int?,
    quorumDeadline: Long?,
    maxAttendees: Int?,
    creatorStatus: String,
): Result<Event> {
    // Validation runs before any lookup or write, so a title such as "   " returns an error
    // without touching the local database.
    if (title.isBlank()) {
        return Result.Error(AppError.Validation("Title is required"))
    }

    // The id is generated on the client so the optimistic row, the RPC and the rollback all refer
    // to the same event.
    val eventId = UUID.randomUUID().toString()
    // `first()` reads the current value once; with no signed-in user, nothing is stored.
    val userId = authRepository.currentUserId.first()
        ?: return Result.Error(AppError.Auth(AuthFailure.UNKNOWN))

    // A missing zone key also fails before any local write.
    val zoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()
        ?: return Result.Error(AppError.Unknown(Exception("Zone key not found")))
    val key = zoneKey.decryptedKey

    // Encrypt sensitive fields (title required, others optional)
    val encryptedTitle = encrypt(key, title)
    // Optional fields are encrypted only when present, each with its own nonce; coordinates are
    // encrypted as text, so 52.5 becomes "52.5".
    val encryptedDescription = description?.let { encrypt(key, it) }
    val encryptedLatitude = latitude?.let { encrypt(key, it.toString()) }
    val encryptedLongitude = longitude?.let { encrypt(key, it.toString()) }

    // One timestamp fills both createdAt and updatedAt, and the sequence and change ids start at 0
    // on the optimistic copy.
    val createdAt = Clock.System.now().toEpochMilliseconds()
    val optimisticEvent = Event(
        id = eventId,
        zoneId = zoneId,
        creatorId = userId,
        poiId = poiId,
        encryptedTitle = encryptedTitle.ciphertext,
        titleNonce = encryptedTitle.nonce,
        encryptedDescription = encryptedDescription?.ciphertext,
        descriptionNonce = encryptedDescription?.nonce,
        encryptedLatitude = encryptedLatitude?.ciphertext,
        encryptedLongitude = encryptedLongitude?.ciphertext,
        latitudeNonce = encryptedLatitude?.nonce,
        longitudeNonce = encryptedLongitude?.nonce,
        startsAt = startsAt,
        autoEndAt = autoEndAt,
        quorumThreshold = quorumThreshold?.toLong(),
        quorumDeadline = quorumDeadline,
        maxAttendees = maxAttendees?.toLong(),
        status = initialStatus(quorumThreshold, startsAt),
        confirmedAt = null,
        endedAt = null,
        cancelledAt = null,
        zoneSequenceId = 0L,
        createdAt = createdAt,
        updatedAt = createdAt,
        deletedAt = null,
        changeId = 0L,
    )

    // The optimistic row is written before the network call, so it is visible while the request is
    // pending.
    safeUpsertEvent(optimisticEvent)

    val result: Result<Event> = try {
        // Byte arrays are sent as hex strings, and epoch-millisecond values are sent as Instant
        // values.
        val created: EventEntity? = remoteDatabase.rpcSingle(
            "create_event",
            CreateEventParams(
                eventId,
                zoneId,
                encryptedTitle.ciphertext.toHexString(),
                encryptedTitle.nonce.toHexString(),
                encryptedDescription?.ciphertext?.toHexString(),
                encryptedDescription?.nonce?.toHexString(),
                poiId,
                encryptedLatitude?.ciphertext?.toHexString(),
                encryptedLongitude?.ciphertext?.toHexString(),
                encryptedLatitude?.nonce?.toHexString(),
                encryptedLongitude?.nonce?.toHexString(),
                startsAt?.let { Instant.fromEpochMilliseconds(it) },
                autoEndAt?.let { Instant.fromEpochMilliseconds(it) },
                quorumThreshold,
                quorumDeadline?.let { Instant.fromEpochMilliseconds(it) },
                maxAttendees,
                creatorStatus
            )
        )
        // A null RPC result is turned into an exception so that the general catch below handles it
        // and the optimistic row is rolled back.
        val serverEvent = created ?: throw IllegalStateException("Failed to create event")
        val savedEvent = serverEvent.toEvent()
        // The server's mapped copy is stored and returned, so the caller sees server-assigned
        // fields rather than the optimistic placeholders.
        localDatabase.upsertEvent(savedEvent.toLocalEvent())
        Result.Success(savedEvent)
    } catch (e: CancellationException) {
        // Cancellation also removes the optimistic row, then is rethrown before the general catch
        // so coroutine cancellation keeps propagating instead of becoming a Result.Error.
        withContext(NonCancellable) { localDatabase.deleteEvent(eventId) }
        throw e
    } catch (e: Exception) {
        // Any other failure, including one from the local upsert above, becomes an Unknown error.
        Result.Error(AppError.Unknown(e))
    }

    // Rollback runs only for Error results.
    if (result is Result.Error) {
        // Creating failed, remove the optimistic event from local DB
        localDatabase.deleteEvent(eventId)
    }
    return result
}

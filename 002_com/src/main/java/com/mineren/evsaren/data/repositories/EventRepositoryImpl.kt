/*
 * Keeps events in a local database in step with a remote one. Reads are served as flows from the
 * local store. Cancel, end and update go to the server as RPC calls, and the event row returned is
 * written back locally. Server rows, whether from those calls or from zone sync, are stored
 * through safeUpsertEvent, which first makes sure the rows the event points to exist. The update
 * path encrypts title, description and coordinates with the zone's decrypted key before sending.
 * Failures other than coroutine cancellation come back as Result.Error.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.CancelEventParams
import com.mineren.evsaren.data.rpc.EndEventParams
import com.mineren.evsaren.data.rpc.UpdateEventParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.mappers.toEvent
import com.mineren.evsaren.domain.models.mappers.toLocalEvent
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.EventRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The database, auth and zone-key members are internal rather than private so that the top-level
 * extension functions such as updateEventBlock can reach them.
 */
class EventRepositoryImpl(
    internal val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val pointOfInterestRepository: PointOfInterestRepository,
    internal val authRepository: AuthRepository,
    internal val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext
) : EventRepository {

    override suspend fun syncEventsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
        eventZoneSyncOperation.execute(zoneSyncPositions)

    /**
     * Creates placeholder rows for the zone, the creator and, when poiId is set, the point of
     * interest before writing the event, so every row the event refers to is present locally.
     */
    override suspend fun safeUpsertEvent(event: Event) {
        zoneRepository.ensurePlaceholder(event.zoneId)
        userRepository.ensurePlaceholder(event.creatorId)
        event.poiId?.let { pointOfInterestRepository.ensurePlaceholder(it) }
        localDatabase.upsertEvent(event.toLocalEvent())
    }

    /**
     * Returns early when the row exists, including soft-deleted rows, so a real or deleted event
     * is never replaced by a stub. Otherwise it inserts a stub tied to shared placeholder zone and
     * user ids, and those two placeholders are ensured first.
     */
    override suspend fun ensurePlaceholder(eventId: String) {
        if (localDatabase.eventExistsIncludingDeleted(eventId)) return
        zoneRepository.ensurePlaceholder("__placeholder_zone")
        userRepository.ensurePlaceholder("__placeholder_user")
        localDatabase.insertEventPlaceholder(eventId, "__placeholder_zone", "__placeholder_user")
    }

    override suspend fun deleteEvent(id: String) {
        localDatabase.deleteEvent(id)
    }

    override suspend fun deleteEventsByCreatorId(creatorId: String) {
        localDatabase.deleteEventsByCreatorId(creatorId)
    }

    /**
     * Emits null while no local row exists and maps each emission to the domain model.
     */
    override fun observeEventById(id: String): Flow<Event?> =
        localDatabase.observeEvent(id).map { it?.toDomain() }

    override fun observeEventsByZoneId(zoneId: String): Flow<List<Event>> =
        localDatabase.observeEventsByZoneId(zoneId).map { events -> events.map { it.toDomain() } }

    override suspend fun createEvent(
        zoneId: String, title: String, description: String?, poiId: String?,
        latitude: Double?, longitude: Double?, startsAt: Long?, autoEndAt: Long?,
        quorumThreshold: Int?, quorumDeadline: Long?, maxAttendees: Int?, creatorStatus: String,
    ): Result<Event> = withContext(ioContext) {
        createEventBlock(
            title, zoneId, description, latitude, longitude, poiId, startsAt, autoEndAt,
            quorumThreshold, quorumDeadline, maxAttendees, creatorStatus,
        )
    }

    override suspend fun updateEvent(
        eventId: String, title: String, description: String?, poiId: String?,
        latitude: Double?, longitude: Double?, startsAt: Long?, autoEndAt: Long?,
        quorumThreshold: Int?, quorumDeadline: Long?, maxAttendees: Int?,
    ): Result<Event> = withContext(ioContext) {
        updateEventBlock(
            eventId, title, description, latitude, longitude, poiId, startsAt, autoEndAt,
            quorumThreshold, quorumDeadline, maxAttendees,
        )
    }

    /**
     * The server returns the updated row. A null result becomes an exception through error() and
     * is returned as Result.Error(AppError.Unknown). CancellationException is rethrown so that
     * coroutine cancellation is not swallowed as an ordinary failure.
     */
    override suspend fun cancelEvent(eventId: String): Result<Event> = withContext(ioContext) {
        try {
            val entity: EventEntity? = remoteDatabase.rpcSingle("cancel_event", CancelEventParams(eventId))
            val serverEvent = entity ?: error("Failed to cancel event")
            val event = serverEvent.toEvent()
            safeUpsertEvent(event)
            Result.Success(event)
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { Result.Error(AppError.Unknown(e)) }
    }

    /**
     * Works like cancelEvent but calls "end_event". The row the server returns replaces the local
     * copy.
     */
    override suspend fun endEvent(eventId: String): Result<Event> = withContext(ioContext) {
        try {
            val entity: EventEntity? = remoteDatabase.rpcSingle("end_event", EndEventParams(eventId))
            val serverEvent = entity ?: error("Failed to end event")
            val event = serverEvent.toEvent()
            safeUpsertEvent(event)
            Result.Success(event)
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { Result.Error(AppError.Unknown(e)) }
    }

    /**
     * Although it is declared after the methods, this is built at construction from the
     * constructor parameters. For each fetched row, the operation reads the zone id and change id,
     * maps the row to an Event, and stores it through safeUpsertEvent.
     */
    private val eventZoneSyncOperation: ZoneSyncOperation<EventEntity, Event> = createZoneSyncOperation(
        tableName = "events",
        ioContext = ioContext,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        remoteDatabase = remoteDatabase,
        getZoneId = { it.zoneId },
        getChangeId = { it.changeId },
        mapper = { it.toEvent() },
        upsert = { safeUpsertEvent(it) },
    )

    /**
     * getOrThrow turns an encryption failure into a thrown exception, which the callers do not
     * convert into a Result.
     */
    internal suspend fun encrypt(key: ByteArray, plaintext: String): EncryptedField =
        crypto.encryptString(key, plaintext).getOrThrow()

    /**
     * A quorum threshold wins over the start time. With threshold 3 the result is "proposed"
     * whatever startsAt is. With no threshold and no startsAt it is "live". With no threshold and
     * startsAt set it is "scheduled".
     */
    internal fun initialStatus(quorumThreshold: Int?, startsAt: Long?): String = when {
        quorumThreshold != null -> "proposed"
        startsAt == null -> "live"
        else -> "scheduled"
    }
}

/**
 * Validates the title, loads the local event to find its zone, takes that zone's decrypted key,
 * encrypts the text fields, sends "update_event", and stores the server's row locally.
 */
internal suspend fun EventRepositoryImpl.updateEventBlock(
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
    // A title such as "   " is rejected before any database lookup, key lookup or network call.
    if (title.isBlank()) return Result.Error(AppError.Validation("Title is required"))

    // The event must already exist locally, because its zoneId selects the encryption key.
    val existing =
        localDatabase.getEvent(eventId) ?: return Result.Error(AppError.Unknown(Exception("Event not found")))

    // first() takes the key's current value instead of waiting for later emissions. A missing or
    // null key ends the update with an error.
    val key =
        decryptedZoneKeyRepository.observeDecryptedZoneKey(existing.zoneId)
            .first()?.decryptedKey ?: return Result.Error(AppError.Unknown(Exception("Zone key not found")))

    // Encryption failures are not turned into a Result.Error; only the remote update below is.
    val encryptedTitle = encrypt(key, title)
    // Fields that are null stay null and are sent as null.
    val encryptedDescription = description?.let { encrypt(key, it) }
    // Coordinates are encrypted as their toString text, so 52.5 is encrypted as "52.5". Latitude
    // and longitude each get their own nonce.
    val encryptedLat = latitude?.let { encrypt(key, it.toString()) }
    val encryptedLng = longitude?.let { encrypt(key, it.toString()) }

    // Timestamps arrive as epoch milliseconds and are converted to Instant; 0 becomes the Unix
    // epoch.
    return try {
        val updatedEvent: EventEntity =
            remoteDatabase.rpcSingle(
                "update_event",
                UpdateEventParams(
                    eventId = eventId,
                    encryptedTitle = encryptedTitle.ciphertext.toHexString(),
                    titleNonce = encryptedTitle.nonce.toHexString(),
                    encryptedDescription = encryptedDescription?.ciphertext?.toHexString(),
                    descriptionNonce = encryptedDescription?.nonce?.toHexString(),
                    poiId = poiId,
                    encryptedLatitude = encryptedLat?.ciphertext?.toHexString(),
                    encryptedLongitude = encryptedLng?.ciphertext?.toHexString(),
                    latitudeNonce = encryptedLat?.nonce?.toHexString(),
                    longitudeNonce = encryptedLng?.nonce?.toHexString(),
                    startsAt = startsAt?.let(Instant::fromEpochMilliseconds),
                    autoEndAt = autoEndAt?.let(Instant::fromEpochMilliseconds),
                    quorumThreshold = quorumThreshold,
                    quorumDeadline = quorumDeadline?.let(Instant::fromEpochMilliseconds),
                    maxAttendees = maxAttendees,
                ),
            ) ?: throw IllegalStateException("Failed to update event")

        // The server's row, not the locally built parameters, becomes the stored and returned
        // event.
        updatedEvent.toEvent().also { safeUpsertEvent(event = it) }
            .let { Result.Success(it) }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the calling coroutine still cancels the update.
        throw e
    } catch (e: Exception) {
        // A null RPC result, a network failure or a mapping failure all end up here as
        // AppError.Unknown.
        Result.Error(AppError.Unknown(e))
    }
}

package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.CancelEventParams
import com.mineren.evsaren.data.rpc.EndEventParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.Event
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

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EventRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val authRepository: AuthRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext
) : EventRepository {

    override suspend fun syncEventsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
        eventZoneSyncOperation.execute(zoneSyncPositions)

    /**
     * The zone, creator and optional point of interest are ensured before the event row is
     * written, so the rows the event refers to exist first. Reordering these steps would write an
     * event that points at rows that are not yet present.
     */
    override suspend fun safeUpsertEvent(event: Event) {
        zoneRepository.ensurePlaceholder(event.zoneId)
        userRepository.ensurePlaceholder(event.creatorId)
        event.poiId?.let { pointOfInterestRepository.ensurePlaceholder(it) }
        localDatabase.upsertEvent(event.toLocalEvent())
    }

    override suspend fun ensurePlaceholder(eventId: String) {
        // Deleted rows count too, so a placeholder never overwrites or revives a tombstoned event.
        if (localDatabase.eventExistsIncludingDeleted(eventId)) return
        // The placeholder event refers to these fixed zone and user ids, so both placeholders must
        // exist before the insert below.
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

    override fun observeEventById(id: String): Flow<Event?> =
        localDatabase.observeEvent(id).map { it?.toEvent() }

    override fun observeEventsByZoneId(zoneId: String): Flow<List<Event>> =
        localDatabase.observeEventsByZoneId(zoneId).map { events -> events.map { it.toEvent() } }

    override suspend fun createEvent(
        zoneId: String, title: String, description: String?, poiId: String?,
        latitude: Double?, longitude: Double?, startsAt: Long?, autoEndAt: Long?,
        quorumThreshold: Int?, quorumDeadline: Long?, maxAttendees: Int?, creatorStatus: String,
    ): Result<Event> = withContext(ioContext) {
        try {
            // error() throws IllegalStateException, which the catch below turns into
            // AppError.Unknown.
            val userId = authRepository.getCurrentUserId() ?: error("Not authenticated")
            val zoneKey = decryptedZoneKeyRepository.getDecryptedZoneKey(zoneId) ?: error("Zone key not found")
            // Title and description are both encrypted with the zone key and stored as full
            // ciphertext.
            val encryptedTitle = encrypt(zoneKey, title)
            val encryptedDescription = description?.let { encrypt(zoneKey, it) }
            val status = initialStatus(quorumThreshold, startsAt)

            val eventDto = EventDto(
                zoneId = zoneId, creatorId = userId,
                title = encryptedTitle.toFullCipher(), description = encryptedDescription?.toFullCipher(),
                poiId = poiId, latitude = latitude, longitude = longitude,
                startsAt = startsAt, autoEndAt = autoEndAt,
                quorumThreshold = quorumThreshold, quorumDeadline = quorumDeadline,
                maxAttendees = maxAttendees,
                status = status,
                creatorStatus = creatorStatus,
            )
            // A null response is treated as failure rather than success without data.
            val entity: EventEntity? = remoteDatabase.rpcSingle("create_event", eventDto)
            val serverEvent = entity ?: error("Event creation returned no data")
            val event = serverEvent.toEvent()
            // The server's returned row is stored, not the sent DTO, so server-assigned fields
            // such as the id land in the local copy.
            safeUpsertEvent(event)
            Result.Success(event)
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { Result.Error(AppError.Unknown(e)) }
    }

    override suspend fun updateEvent(
        eventId: String, title: String, description: String?, poiId: String?,
        latitude: Double?, longitude: Double?, startsAt: Long?, autoEndAt: Long?,
        quorumThreshold: Int?, quorumDeadline: Long?, maxAttendees: Int?,
    ): Result<Event> = withContext(ioContext) {
        try {
            // The event must already be cached locally. Zone, creator and status come from that
            // copy rather than the caller, so an update cannot move an event, change its creator
            // or change its status.
            val currentEvent = localDatabase.getEvent(eventId) ?: error("Event not found")
            val zoneKey = decryptedZoneKeyRepository.getDecryptedZoneKey(currentEvent.zoneId)
                ?: error("Zone key not found")
            val encryptedTitle = encrypt(zoneKey, title)
            val encryptedDescription = description?.let { encrypt(zoneKey, it) }

            val eventDto = EventDto(
                id = eventId, zoneId = currentEvent.zoneId, creatorId = currentEvent.creatorId,
                title = encryptedTitle.toFullCipher(), description = encryptedDescription?.toFullCipher(),
                poiId = poiId, latitude = latitude, longitude = longitude,
                startsAt = startsAt, autoEndAt = autoEndAt,
                quorumThreshold = quorumThreshold, quorumDeadline = quorumDeadline,
                maxAttendees = maxAttendees,
                status = currentEvent.status,
            )
            val entity: EventEntity? = remoteDatabase.rpcSingle("update_event", eventDto)
            val serverEvent = entity ?: error("Event update returned no data")
            val event = serverEvent.toEvent()
            safeUpsertEvent(event)
            Result.Success(event)
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { Result.Error(AppError.Unknown(e)) }
    }

    override suspend fun cancelEvent(eventId: String): Result<Event> = withContext(ioContext) {
        try {
            // Only the id is sent and no zone key is needed. The server decides the resulting
            // state and returns the updated row.
            val entity: EventEntity? = remoteDatabase.rpcSingle("cancel_event", CancelEventParams(eventId))
            val serverEvent = entity ?: error("Failed to cancel event")
            val event = serverEvent.toEvent()
            safeUpsertEvent(event)
            Result.Success(event)
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { Result.Error(AppError.Unknown(e)) }
    }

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
     * Built during construction, so it exists before syncEventsByZones can be called. Synced rows
     * go through safeUpsertEvent, which means they get the same placeholder handling as locally
     * created events.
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

    private suspend fun encrypt(key: ByteArray, plaintext: String): EncryptedField {
        val encrypted = crypto.aes256GcmEncrypt(key, plaintext.encodeToByteArray())
        // Stored ciphertext is the full GCM output: ciphertext followed by tag
        return EncryptedField(ciphertext = encrypted.ciphertext + encrypted.tag, nonce = encrypted.nonce)
    }

    /**
     * A quorum threshold takes precedence over a start time. For example, threshold 3 with any
     * startsAt gives "proposed", null and null gives "live", and null with a start time gives
     * "scheduled".
     */
    private fun initialStatus(quorumThreshold: Int?, startsAt: Long?): String = when {
        quorumThreshold != null -> "proposed"
        startsAt == null -> "live"
        else -> "scheduled"
    }
}

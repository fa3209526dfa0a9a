/*
 * Keeps event attendee records in the local database in step with the remote database, and serves
 * them to the domain layer. Incremental sync runs through a ZoneSyncOperation. It is given a
 * paging fetch driven by per-zone change_id cursors, mappers, and safeUpsertEventAttendee as its
 * write step. Every upsert first creates placeholder zone, user and event rows, then writes the
 * attendee. Replies to events go through a remote RPC, and the returned row is stored locally.
 * Reads and observations use only the local database, mapped to domain models.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.EventAttendeeEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toEventAttendee
import com.mineren.evsaren.data.local.mappers.toLocalEventAttendee
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.RespondToEventParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.EventAttendee
import com.mineren.evsaren.domain.repositories.EventAttendeeRepository
import com.mineren.evsaren.domain.repositories.EventRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class EventAttendeeRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val eventRepository: EventRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val ioContext: CoroutineContext,
) : EventAttendeeRepository {

    /**
     * Gives the generic zone sync the table name, context and change-sync repository, plus the
     * fetch lambda, the zone and change_id extractors, the entity mapper, the upsert step and a
     * final step that always succeeds.
     */
    private val eventAttendeeZoneSyncOperation = ZoneSyncOperation<EventAttendeeEntity, EventAttendee>(
        "event_attendees",
        ioContext,
        zoneChangeSyncRepository,
        { zoneSyncPositions: Map<String, Long> ->
            val rows = mutableListOf<EventAttendeeEntity>()
            // Copies the caller's positions so that advancing cursors between pages leaves the
            // argument unchanged.
            val cursors = zoneSyncPositions.toMutableMap()
            // Page through changes of all zones until a page comes back short
            while (true) {
                // Each zone contributes its own clause, so a zone's rows are matched only past
                // that zone's own cursor, not a shared one.
                val filter = QueryFilter.Or(
                    cursors.map { (zoneId, lastChangeId) ->
                        QueryFilter.And(
                            listOf(
                                QueryFilter.Eq("zone_id", zoneId),
                                QueryFilter.Gt("change_id", lastChangeId),
                            )
                        )
                    }
                )
                val page = remoteDatabase.select<EventAttendeeEntity>(
                    table = "event_attendees",
                    filter = filter,
                    orderBy = "change_id",
                    ascending = true,
                    limit = 500,
                )
                rows.addAll(page)
                // A full page of 500 may mean more rows wait. For example, 1,200 pending changes
                // arrive as 500, 500 and 200, and the loop stops after the third.
                if (page.size < 500) break
                // Moves each zone seen in this page to its highest change_id, so the next request
                // skips rows already collected. Zones absent from the page keep their old cursor.
                page.groupBy(EventAttendeeEntity::zoneId).forEach { (zoneId, zoneRows) ->
                    cursors[zoneId] = zoneRows.maxOf(EventAttendeeEntity::changeId)
                }
            }
            rows
        },
        EventAttendeeEntity::zoneId,
        EventAttendeeEntity::changeId,
        EventAttendeeEntity::toEventAttendee,
        ::safeUpsertEventAttendee,
        { Result.Success(Unit) },
    )

    override suspend fun syncEventAttendeesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> {
        return eventAttendeeZoneSyncOperation.execute(zoneSyncPositions)
    }

    override suspend fun safeUpsertEventAttendee(attendee: EventAttendee) {
        // Placeholders are written first so the referenced zone, user and event rows exist before
        // the attendee row that points at them.
        zoneRepository.ensurePlaceholder(attendee.zoneId)
        userRepository.ensurePlaceholder(attendee.userId)
        eventRepository.ensurePlaceholder(attendee.eventId)
        localDatabase.upsertEventAttendee(attendee.toLocalEventAttendee())
    }

    override suspend fun respondToEvent(eventId: String, status: String): Result<EventAttendee> {
        return withContext(ioContext) {
            try {
                val serverAttendee =
                    remoteDatabase.rpcSingle<RespondToEventParams, EventAttendeeEntity>(
                        "respond_to_event",
                        RespondToEventParams(eventId = eventId, status = status),
                    ) ?: error("Failed to respond to event")
                val attendee = serverAttendee.toEventAttendee()
                // Stores the server's row locally so observers of the event's attendees see the
                // new status without waiting for a sync.
                safeUpsertEventAttendee(attendee)
                Result.Success(attendee)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.Error(AppError.Unknown(e))
            }
        }
    }

    override suspend fun softDeleteEventAttendee(id: String, deletedAt: Long) {
        localDatabase.softDeleteEventAttendee(id, deletedAt)
    }

    override suspend fun deleteEventAttendee(id: String) {
        localDatabase.deleteEventAttendee(id)
    }

    override suspend fun deleteEventAttendeesByUserId(userId: String) {
        localDatabase.deleteEventAttendeesByUserId(userId)
    }

    override suspend fun getActiveAttendeeForUser(eventId: String, userId: String): EventAttendee? {
        return withContext(ioContext) {
            // Gives null when the local database has no active attendee for this event and user.
            localDatabase.getActiveEventAttendeeForUser(eventId, userId)?.toDomain()
        }
    }

    /**
     * Re-emits a freshly mapped domain list each time the local query emits.
     */
    override fun observeEventAttendeesByEventId(eventId: String): Flow<List<EventAttendee>> {
        return localDatabase
            .observeEventAttendeesByEventId(eventId)
            .map { attendees -> attendees.map { it.toDomain() } }
    }
}

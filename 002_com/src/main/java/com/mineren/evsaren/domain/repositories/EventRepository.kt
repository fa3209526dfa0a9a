package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Event
import kotlinx.coroutines.flow.Flow

/**
 * Contract for event storage and sync. Create, update, cancel and end return Result so callers can
 * handle failure; local upsert and delete return nothing.
 */
interface EventRepository {
    /**
     * May emit null, so collectors must handle an event that is absent.
     */
    fun observeEventById(id: String): Flow<Event?>

    fun observeEventsByZoneId(zoneId: String): Flow<List<Event>>

    /**
     * Synchronizes events for the provided zones.
     * @param zoneSyncPositions Map of zoneId -> lastSyncedChangeId.
     */
    suspend fun syncEventsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /**
     * Returns no Result, so a failure here can only surface as a thrown exception.
     */
    suspend fun safeUpsertEvent(event: Event)

    /**
     * Ensures the event exists locally; if missing, creates a placeholder row.
     */
    suspend fun ensurePlaceholder(eventId: String)

    /**
     * Returns Unit, so unlike cancelEvent nothing reports whether the event existed.
     */
    suspend fun deleteEvent(id: String)

    /**
     * Deletes all events created by a specific author.
     */
    suspend fun deleteEventsByCreatorId(creatorId: String)

    /**
     * Creates a new event in a zone.
     * @param zoneId The zone ID where the event will be created
     * @return Result containing the created Event
     */
    suspend fun createEvent(
        zoneId: String,
        title: String,
        description: String?,
        poiId: String?,
        latitude: Double?,
        longitude: Double?,
        startsAt: Long?,
        autoEndAt: Long?,
        quorumThreshold: Int?,
        quorumDeadline: Long?,
        maxAttendees: Int?,
        creatorStatus: String = "yes",
    ): Result<Event>

    /**
     * Updates an existing event.
     * @param eventId The event ID to update
     * @return Result containing the updated Event
     */
    suspend fun updateEvent(
        eventId: String,
        title: String,
        description: String?,
        poiId: String?,
        latitude: Double?,
        longitude: Double?,
        startsAt: Long?,
        autoEndAt: Long?,
        quorumThreshold: Int?,
        quorumDeadline: Long?,
        maxAttendees: Int?,
    ): Result<Event>

    /**
     * Cancels an event.
     */
    suspend fun cancelEvent(eventId: String): Result<Event>

    /**
     * Ends an event.
     */
    suspend fun endEvent(eventId: String): Result<Event>
}

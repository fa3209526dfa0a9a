/*
 * Declares event attendee operations: observing attendees per event, syncing by zone positions,
 * upserting, responding with a status string, removing attendees, and looking up one user's
 * attendee.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.EventAttendee
import kotlinx.coroutines.flow.Flow

interface EventAttendeeRepository {
    fun observeEventAttendeesByEventId(eventId: String): Flow<List<EventAttendee>>
    suspend fun syncEventAttendeesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun safeUpsertEventAttendee(attendee: EventAttendee)
    suspend fun respondToEvent(eventId: String, status: String): Result<EventAttendee>
    /**
     * Soft deletion takes an explicit deletedAt timestamp, while deleteEventAttendee takes only
     * the ID.
     */
    suspend fun softDeleteEventAttendee(id: String, deletedAt: Long)
    suspend fun deleteEventAttendee(id: String)
    suspend fun deleteEventAttendeesByUserId(userId: String)
    suspend fun getActiveAttendeeForUser(eventId: String, userId: String): EventAttendee?
}

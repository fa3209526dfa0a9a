/*
 * Carries an event attendee from entity to domain to local and back to domain. toEventAttendee is
 * the only step that changes types, converting respondedAt, createdAt, updatedAt and a non-null
 * deletedAt to epoch milliseconds. The domain model and LocalEventAttendee share identical fields,
 * so the other two functions are plain copies that keep every value, status included, unchanged.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.EventAttendeeEntity
import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.domain.models.EventAttendee

// Entity to Domain model
fun EventAttendeeEntity.toEventAttendee(): EventAttendee =
    EventAttendee(
        id = id,
        eventId = eventId,
        zoneId = zoneId,
        userId = userId,
        status = status,
        respondedAt = respondedAt.toEpochMilliseconds(),
        zoneSequenceId = zoneSequenceId,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

// Domain model to Local entity
fun EventAttendee.toLocalEventAttendee(): LocalEventAttendee =
    LocalEventAttendee(
        id = id,
        eventId = eventId,
        zoneId = zoneId,
        userId = userId,
        status = status,
        respondedAt = respondedAt,
        zoneSequenceId = zoneSequenceId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

/**
 * Reverses toLocalEventAttendee. Mapping a domain attendee to local and back gives field values
 * matching the original, since both directions copy the same eleven fields without conversion.
 */
fun LocalEventAttendee.toDomain(): EventAttendee =
    EventAttendee(
        id = id,
        eventId = eventId,
        zoneId = zoneId,
        userId = userId,
        status = status,
        respondedAt = respondedAt,
        zoneSequenceId = zoneSequenceId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

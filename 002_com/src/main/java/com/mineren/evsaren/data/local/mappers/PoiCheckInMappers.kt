/*
 * Moves check-ins between four shapes: the entity, the domain model, the local stored form and a
 * database row type. The entity maps straight to the domain model rather than to the stored form.
 * Domain, local and row forms all carry timestamps as epoch milliseconds, so only the entity step
 * converts instants.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.PoiCheckInEntity
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.domain.models.PoiCheckIn

/**
 * A null exitedAt or deletedAt stays null rather than becoming zero. An instant one second after
 * the epoch becomes 1000.
 */
fun PoiCheckInEntity.toPoiCheckIn() = PoiCheckIn(
    id = id,
    zoneId = zoneId,
    poiId = poiId,
    userId = userId,
    zoneSequenceId = zoneSequenceId,
    checkedInAt = checkedInAt.toEpochMilliseconds(),
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    exitedAt = exitedAt?.toEpochMilliseconds(),
    changeId = changeId,
    hiddenByUserId = hiddenByUserId
)

/**
 * Fields are copied one to one, since the domain model already holds milliseconds.
 */
fun PoiCheckIn.toLocalPoiCheckIn() = LocalPoiCheckIn(
    id = id,
    zoneId = zoneId,
    poiId = poiId,
    userId = userId,
    zoneSequenceId = zoneSequenceId,
    checkedInAt = checkedInAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    exitedAt = exitedAt,
    changeId = changeId,
    hiddenByUserId = hiddenByUserId
)

fun LocalPoiCheckIn.toDomain() = PoiCheckIn(
    id = id,
    zoneId = zoneId,
    poiId = poiId,
    userId = userId,
    zoneSequenceId = zoneSequenceId,
    checkedInAt = checkedInAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    exitedAt = exitedAt,
    changeId = changeId,
    hiddenByUserId = hiddenByUserId
)

/**
 * The receiver is fully qualified because the imported domain PoiCheckIn has the same simple name.
 * The snake_case row columns map one to one onto local fields.
 */
fun com.mineren.evsaren.db.PoiCheckIn.toLocal() = LocalPoiCheckIn(
    id = id,
    zoneId = zone_id,
    poiId = poi_id,
    userId = user_id,
    zoneSequenceId = zone_sequence_id,
    checkedInAt = checked_in_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    exitedAt = exited_at,
    changeId = change_id,
    hiddenByUserId = hidden_by_user_id
)

/*
 * Maps user-zone membership records from entity to local, from local to domain, and from domain
 * back to local. Instants are converted to epoch milliseconds only on the entity step.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.domain.models.UserZone

/**
 * deletedAt keeps null as null, while the other instants always yield a millisecond value.
 */
fun UserZoneEntity.toLocal(): LocalUserZone =
    LocalUserZone(
        id = id,
        userId = userId,
        zoneId = zoneId,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

fun LocalUserZone.toDomain(): UserZone =
    UserZone(
        id = id,
        userId = userId,
        zoneId = zoneId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

fun UserZone.toLocal(): LocalUserZone =
    LocalUserZone(
        id = id,
        userId = userId,
        zoneId = zoneId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

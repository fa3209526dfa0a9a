/*
 * Maps both user entity shapes onto the same User, turning each timestamp into epoch milliseconds.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.entities.UserWithZoneEntity
import com.mineren.evsaren.domain.models.User

/**
 * A null deletedAt stays null; createdAt and updatedAt are non-nullable and converted directly.
 */
fun UserEntity.toUser(): User {
    return User(
        id = id,
        username = username,
        displayName = displayName,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )
}

/**
 * Copies the same fields as the UserEntity version, so a field added to User needs adding in both.
 */
fun UserWithZoneEntity.toUser(): User {
    return User(
        id = id,
        username = username,
        displayName = displayName,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )
}

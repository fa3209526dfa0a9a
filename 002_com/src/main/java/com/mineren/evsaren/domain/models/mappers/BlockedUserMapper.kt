/*
 * Maps a blocked-user record from UserBlockEntity to the domain BlockedUser and then to
 * LocalBlockedUser, so an entity reaches the local type by chaining both functions.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.UserBlockEntity
import com.mineren.evsaren.data.local.entities.LocalBlockedUser
import com.mineren.evsaren.domain.models.BlockedUser

/**
 * Timestamps become epoch milliseconds; a null deletedAt stays null rather than taking a default.
 */
fun UserBlockEntity.toBlockedUser() =
    BlockedUser(
        id = id,
        blockerUserId = blockerUserId,
        blockedUserId = blockedUserId,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId
    )

/**
 * Field for field with no conversion, because the domain model already holds milliseconds.
 */
fun BlockedUser.toLocalBlockedUser() =
    LocalBlockedUser(
        id = id,
        blockerUserId = blockerUserId,
        blockedUserId = blockedUserId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId
    )

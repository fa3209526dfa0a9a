/*
 * Maps users from entity to stored form, from stored form to domain model, and back from domain
 * model to stored form.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.domain.models.User

/**
 * Instants become epoch milliseconds, and a null deletedAt stays null.
 */
fun UserEntity.toLocal() = LocalUser(
    id = id,
    username = username,
    displayName = displayName,
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId
)

fun LocalUser.toDomain() = User(
    id = id,
    username = username,
    displayName = displayName,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId
)

fun User.toLocal() = LocalUser(
    id = id,
    username = username,
    displayName = displayName,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId
)

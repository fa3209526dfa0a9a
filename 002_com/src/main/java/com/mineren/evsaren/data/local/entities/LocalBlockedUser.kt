/*
 * Room entity for the blocked_users table; each row links a blocker user id to a blocked user id.
 */
package com.mineren.evsaren.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Separate indexes on each user id and on deletedAt let queries filter by either side of the
 * block.
 */
@Entity(
    tableName = "blocked_users",
    indices = [
        Index(value = ["blockerUserId"]),
        Index(value = ["blockedUserId"]),
        Index(value = ["deletedAt"])
    ]
)
data class LocalBlockedUser(
    @PrimaryKey val id: String,
    val blockerUserId: String,
    val blockedUserId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long = 0
)

/*
 * Room entity for the candy_schedule table; each row, keyed by a string id, holds a user id, a
 * scheduledAt time, timestamps, a nullable deletedAt and a changeId.
 */
package com.mineren.evsaren.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "candy_schedule",
    indices = [
        Index(value = ["userId"]),
        Index(value = ["deletedAt"])
    ]
)
data class LocalCandySchedule(
    @PrimaryKey val id: String,
    val userId: String,
    val scheduledAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)

/*
 * Room table of comments in which each row holds the comment body only as encrypted bytes plus its
 * nonce. The unique index keeps zoneSequenceId distinct across the whole table, not just within
 * one zone.
 */
package com.mineren.evsaren.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "comments",
    indices = [
        Index(value = ["zoneId"]),
        Index(value = ["timelineItemId"]),
        Index(value = ["authorId"]),
        Index(value = ["zoneSequenceId"], unique = true),
        Index(value = ["changeId"]),
        Index(value = ["timelineItemId", "authorId"])
    ]
)
data class LocalComment(
    @PrimaryKey val id: String,
    val zoneId: String,
    val timelineItemId: String,
    val authorId: String,
    val encryptedContent: ByteArray,
    val nonce: ByteArray,
    val zoneSequenceId: Long,
    val sentAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val hiddenByUserId: String? = null
)

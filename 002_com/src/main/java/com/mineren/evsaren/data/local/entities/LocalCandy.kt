/*
 * Room entity for the candies table: each row holds one candy keyed by a string id, with its user,
 * zone, date, storage path and timestamps, plus optional envelope-encryption key and nonce bytes.
 */
package com.mineren.evsaren.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Composite indexes pair userId and zoneId with deletedAt for queries that filter on both columns.
 */
@Entity(
    tableName = "candies",
    indices = [
        Index(value = ["userId"]),
        Index(value = ["zoneId"]),
        Index(value = ["deletedAt"]),
        Index(value = ["userId", "deletedAt"]),
        Index(value = ["zoneId", "deletedAt"])
    ]
)
data class LocalCandy(
    @PrimaryKey val id: String,
    val userId: String,
    val zoneId: String,
    val candyDate: String,
    val storagePath: String,
    val zoneSequenceId: Long,
    val submittedAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    // Envelope encryption fields
    val encryptedContentKey: ByteArray? = null,
    val contentKeyNonce: ByteArray? = null,
    val contentNonce: ByteArray? = null,
    val hiddenByUserId: String? = null,
)

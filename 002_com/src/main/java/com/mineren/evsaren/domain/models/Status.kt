/*
 * Serializable record of one status in a zone: its content exists only as encrypted bytes plus the
 * nonce, alongside sequence counters, change id and timestamps.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Status(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val encryptedContent: ByteArray,
    val nonce: ByteArray,
    val statusSequenceId: Long,
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
)

/*
 * Describes one comment on a timeline item; its text exists here only as encrypted bytes with
 * their nonce.
 */
package com.mineren.evsaren.domain.models

data class Comment(
    val id: String,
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
    val hiddenByUserId: String? = null,
)

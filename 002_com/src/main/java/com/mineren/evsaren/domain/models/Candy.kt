/*
 * Holds one serializable record linking a user and zone to a storage path, with timestamps, a
 * nullable deletion time and optional key and nonce bytes.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * The five fields defaulting to null may be missing from serialized input and then decode as null.
 */
@Serializable
data class Candy(
    val id: String,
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
    val encryptedContentKey: ByteArray? = null,
    val contentKeyNonce: ByteArray? = null,
    val contentNonce: ByteArray? = null,
    val hiddenByUserId: String? = null
)

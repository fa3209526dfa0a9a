package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * ZoneKeyRequest (a device key requesting access to a zone's key)
 */
@Serializable
data class ZoneKeyRequest(
    val id: String,
    val zoneId: String,
    val userId: String,
    val deviceKeyId: String,
    val requestedAt: Long,
    val expiresAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val displayName: String? = null
)

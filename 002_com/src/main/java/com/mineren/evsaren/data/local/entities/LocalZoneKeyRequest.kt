package com.mineren.evsaren.data.local.entities

/**
 * Local copy of a device's request for a zone key. encryptionPrompted is local state only: no
 * table column or remote field carries it, so it reads back as false.
 */
data class LocalZoneKeyRequest(
    val id: String,
    val zoneId: String,
    val userId: String,
    val deviceKeyId: String,
    val requestedAt: Long,
    val expiresAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val displayName: String?,
    val isPlaceholder: Boolean = false,
    val encryptionPrompted: Boolean = false,
)

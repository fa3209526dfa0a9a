/*
 * Record of one user device, holding its identity and transport key bytes with timestamps.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates this class's serializer at compile time.
 */
@Serializable
data class DeviceKey(
    val id: String,
    val userId: String,
    val deviceId: String,
    val deviceName: String?,
    val identityKey: ByteArray,
    val transportKey: ByteArray,
    val createdAt: Long,
    val lastUsedAt: Long?,
    val deletedAt: Long?,
    val changeId: Long
)

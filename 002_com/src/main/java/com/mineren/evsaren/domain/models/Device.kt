package com.mineren.evsaren.domain.models

/**
 * Pure domain model representing a Device.
 */
data class Device(
    val deviceId: String,
    val userId: String,
    val deviceName: String?,
    val identityKeyPair: KeyPair,
    val transportKeyPair: KeyPair,
    val createdAt: Long,
    val lastUsedAt: Long?
)

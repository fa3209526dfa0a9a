package com.mineren.evsaren.data.local.entities

/**
 * Local record of an ignored zone key request.
 */
data class LocalZoneKeyRequestIgnore(
    val requestId: String,
    val userId: String,
    val zoneId: String,
    // Timestamp when the request was ignored.
    val ignoredAt: Long,
    val changeId: Long,
)

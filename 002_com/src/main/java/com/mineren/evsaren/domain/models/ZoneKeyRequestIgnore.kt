package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * Record of an ignored key request.
 */
@Serializable
data class ZoneKeyRequestIgnore(
    val requestId: String,
    val userId: String,
    val zoneId: String,
    val ignoredAt: Long,
    val changeId: Long
)

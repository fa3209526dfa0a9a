package com.mineren.evsaren.features.zone.comment

/**
 * Lightweight UI comment model for display.
 */
data class UIComment(
    val id: String,
    val authorId: String,
    val authorDisplayName: String,
    val text: String,
    val timestamp: Long,
    val colorHex: String,
    val reporterDisplayName: String? = null,
)

/*
 * Immutable record of one status: zone, author, decrypted text, update time.
 */
package com.mineren.evsaren.features.zone.roomlist

data class UIStatus(
    val id: String,
    val zoneId: String,
    val authorDisplayName: String,
    val decryptedContent: String,
    val updatedAt: Long
)

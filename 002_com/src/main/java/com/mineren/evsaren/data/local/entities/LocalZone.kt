package com.mineren.evsaren.data.local.entities

/**
 * Local copy of a zone. isPlaceholder marks a row inserted only to satisfy a reference before the
 * zone itself has synced.
 */
data class LocalZone(
    val id: String,
    val name: String,
    val ownerId: String,
    val description: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val isPlaceholder: Boolean = false,
)

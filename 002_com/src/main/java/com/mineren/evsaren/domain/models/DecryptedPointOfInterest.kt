package com.mineren.evsaren.domain.models

/**
 * Point of interest ready for domain use (non-nullable fields where applicable).
 */
data class DecryptedPointOfInterest(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val name: String,
    val description: String?,
    val latitude: Double,
    val longitude: Double,
    val category: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
)

/*
 * Data for one point of interest within a zone: its author, name, optional description, latitude
 * and longitude, category, and created and updated timestamps.
 */
package com.mineren.evsaren.features.zone.places

data class UIPointOfInterest(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val authorDisplayName: String,
    val name: String,
    val description: String?,
    val latitude: Double,
    val longitude: Double,
    val category: String,
    val createdAt: Long,
    val updatedAt: Long,
)

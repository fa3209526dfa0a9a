/*
 * Carries one user's position in a zone as an immutable value; equality and copying compare every
 * field.
 */
package com.mineren.evsaren.features.zone.places

/**
 * Accuracy is nullable, so callers must handle a position that has no accuracy value.
 */
data class UIUserLocation(
    val id: String,
    val zoneId: String,
    val userId: String,
    val userDisplayName: String,
    val latitude: Double,
    val longitude: Double,
    val horizontalAccuracy: Double?,
    val locationUpdatedAt: Long,
    val colorHex: String
)

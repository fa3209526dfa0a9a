/*
 * Data for one user's check-in at a point of interest, carrying the place's name and category
 * alongside it; exitedAt defaults to null when no exit time is given.
 */
package com.mineren.evsaren.features.zone.places

data class UIPoiCheckIn(
    val id: String,
    val poiId: String,
    val poiName: String,
    val poiCategory: String,
    val userDisplayName: String,
    val checkedInAt: Long,
    val exitedAt: Long? = null,
)

/*
 * Pairs a user with one check-in record, a colour hex string and a reply count that defaults to
 * zero.
 */
package com.mineren.evsaren.features.zone.places

data class UIUserLatestCheckIn(
    val userId: String,
    val userDisplayName: String,
    val latestCheckIn: UIPoiCheckIn,
    val colorHex: String,
    val replyCount: Int = 0,
)

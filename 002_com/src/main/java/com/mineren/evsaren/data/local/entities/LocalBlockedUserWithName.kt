/*
 * Pairs a blocked user id with a display name that may be null.
 */
package com.mineren.evsaren.data.local.entities

data class LocalBlockedUserWithName(
    val blockedUserId: String,
    val displayName: String?
)

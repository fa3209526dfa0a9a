/*
 * Pairs a blocked user's id with a display name that may be null.
 */
package com.mineren.evsaren.domain.models

data class BlockedUserDisplay(
    val blockedUserId: String,
    val displayName: String?,
)

/*
 * Pairs a blocked user's id with a display name that may be null.
 */
package com.mineren.evsaren.db

public data class SelectBlockedUsersWithNames(
  public val blockedUserId: String,
  public val displayName: String?,
)

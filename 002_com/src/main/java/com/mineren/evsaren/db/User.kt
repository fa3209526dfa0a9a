/*
 * Holds one user row; deleted_at alone may be null, and is_placeholder is a Long.
 */
package com.mineren.evsaren.db

public data class User(
  public val id: String,
  public val username: String,
  public val display_name: String,
  public val created_at: Long,
  public val updated_at: Long,
  public val deleted_at: Long?,
  public val change_id: Long,
  public val is_placeholder: Long,
)

/*
 * Carries one timeline entry's ids, item type, author and timestamp, with no content fields.
 */
package com.mineren.evsaren.db

public data class SelectLatestTimelineEntriesByZoneId(
  public val id: String,
  public val zone_id: String,
  public val zone_sequence_id: Long,
  public val item_type: String,
  public val author_id: String,
  public val timestamp: Long,
)

/*
 * Immutable value type recording when a user ignored a given request in a zone.
 */
package com.mineren.evsaren.db

data class ZoneKeyRequestIgnore(
    val request_id: String,
    val user_id: String,
    val zone_id: String,
    val ignored_at: Long,
    val change_id: Long,
)

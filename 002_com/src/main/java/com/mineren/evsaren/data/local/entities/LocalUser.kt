/*
 * Immutable user record; deletedAt may be null, and isPlaceholder stays false unless the caller
 * sets it.
 */
package com.mineren.evsaren.data.local.entities

data class LocalUser(
    val id: String,
    val username: String,
    val displayName: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val isPlaceholder: Boolean = false
)

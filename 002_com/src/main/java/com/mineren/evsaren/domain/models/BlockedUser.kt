/*
 * Records one user blocking another, with creation, update and nullable deletion times plus a
 * change id that defaults to zero.
 */
package com.mineren.evsaren.domain.models

data class BlockedUser(
    val id: String,
    val blockerUserId: String,
    val blockedUserId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long = 0L,
)

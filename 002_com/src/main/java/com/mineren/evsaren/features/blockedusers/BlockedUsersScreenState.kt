/*
 * Screen snapshot of blocked users; a default instance has an empty list and is marked as loading.
 */
package com.mineren.evsaren.features.blockedusers

import com.mineren.evsaren.domain.models.BlockedUserDisplay

data class BlockedUsersScreenState(
    val blockedUsers: List<BlockedUserDisplay> = emptyList(),
    val isLoading: Boolean = true,
)

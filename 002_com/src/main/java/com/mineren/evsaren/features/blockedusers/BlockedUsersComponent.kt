package com.mineren.evsaren.features.blockedusers

import kotlinx.coroutines.flow.StateFlow

/**
 * Component interface for the Blocked Users screen.
 */
interface BlockedUsersComponent {
    /**
     * Read-only for observers; unblocking goes through onUnblock rather than by changing this
     * state.
     */
    val uiState: StateFlow<BlockedUsersScreenState>
    fun onUnblock(blockedUserId: String)
}

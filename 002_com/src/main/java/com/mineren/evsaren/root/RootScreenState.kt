package com.mineren.evsaren.root

/**
 * App-level state for the top bar: the active zone's name (null outside a zone), whether the
 * realtime connection is up, and how many tutorial hints the active zone has pending.
 */
data class RootScreenState(
    val zoneName: String? = null,
    val isRealtimeConnected: Boolean = false,
    val tutorialHintCount: Int = 0,
)

package com.mineren.evsaren.features.zone.timeline

/**
 * Starts loading with no items; isLoading clears with the first hydrated list, even an empty one.
 */
data class TimelineViewState(
    val items: List<TimelineItem> = emptyList(),
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val currentTimeMillis: Long = 0L,
    val blockingEnabled: Boolean = false,
    val currentUserId: String? = null,
)

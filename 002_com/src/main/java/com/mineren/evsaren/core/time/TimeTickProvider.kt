package com.mineren.evsaren.core.time

import kotlinx.coroutines.flow.Flow

/**
 * Source of repeated current-time readings; each value is a timestamp, not a counter.
 */
interface TimeTickProvider {
    val ticks: Flow<Long> // utc epoch millis
}

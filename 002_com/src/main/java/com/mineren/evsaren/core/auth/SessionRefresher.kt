package com.mineren.evsaren.core.auth

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Ensures the current session is fresh and returns its access token.
 *
 * Single-flight: concurrent callers serialize on a mutex. A session expiring within
 * [staleBuffer] is treated as stale and refreshed.
 */
interface SessionRefresher {
    /**
     * With the default buffer, a session expiring within 60 seconds counts as stale and is
     * refreshed.
     */
    suspend fun ensureFreshSession(staleBuffer: Duration = 60.seconds): String?
}

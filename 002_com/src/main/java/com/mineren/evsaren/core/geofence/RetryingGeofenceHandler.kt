/*
 * Wraps another GeofenceHandler so that each of the four geofence events is forwarded to it, and
 * is run again while it reports a transient outcome. All four overrides go through one retry loop.
 * Success or Fatal returns at once, and a Transient result is retried after a fixed pause until
 * the attempt budget runs out. The class keeps no state between calls.
 */
package com.mineren.evsaren.core.geofence

import kotlinx.coroutines.delay

class RetryingGeofenceHandler(
    private val delegate: GeofenceHandler,
    private val maxAttempts: Int = DEFAULT_MAX_ATTEMPTS,
    private val retryDelayMs: Long = DEFAULT_RETRY_DELAY_MS,
) : GeofenceHandler {
    override suspend fun handleDwellAtPoi(
        poiId: String,
        eventTimeMillis: Long,
    ): GeofenceResult = executeWithRetry {
        delegate.handleDwellAtPoi(poiId, eventTimeMillis)
    }

    override suspend fun handleGeofenceExit(
        poiId: String,
        latitude: Double?,
        longitude: Double?,
        eventTimeMillis: Long,
    ): GeofenceResult = executeWithRetry {
        delegate.handleGeofenceExit(poiId, latitude, longitude, eventTimeMillis)
    }

    override suspend fun handleDwellAtLocation(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        eventTimeMillis: Long,
    ): GeofenceResult = executeWithRetry {
        delegate.handleDwellAtLocation(
            latitude = latitude,
            longitude = longitude,
            horizontalAccuracyMeters = horizontalAccuracyMeters,
            eventTimeMillis = eventTimeMillis,
        )
    }

    override suspend fun handleExitAtLocation(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        eventTimeMillis: Long,
    ): GeofenceResult = executeWithRetry {
        delegate.handleExitAtLocation(
            latitude = latitude,
            longitude = longitude,
            horizontalAccuracyMeters = horizontalAccuracyMeters,
            eventTimeMillis = eventTimeMillis,
        )
    }

    private suspend fun executeWithRetry(operation: suspend () -> GeofenceResult): GeofenceResult {
        // Returned only when maxAttempts is zero or negative, because repeat then runs no
        // iterations.
        var lastResult: GeofenceResult = GeofenceResult.Transient("no_attempts")
        repeat(maxAttempts) { attempt ->
            lastResult = operation()
            when (val result = lastResult) {
                is GeofenceResult.Success, is GeofenceResult.Fatal -> return result

                is GeofenceResult.Transient -> {
                    // Skips the pause after the final attempt. With the defaults, three transient
                    // results cost two waits of 2,000 ms each, about 4 seconds, before the third
                    // result is returned.
                    if (attempt < maxAttempts - 1) {
                        delay(retryDelayMs)
                    }
                }
            }
        }
        // Reached only when every attempt came back Transient.
        return lastResult
    }

    companion object {
        const val DEFAULT_MAX_ATTEMPTS = 3
        const val DEFAULT_RETRY_DELAY_MS = 2_000L
    }
}

/*
 * Declares a single start entry point for realtime connection monitoring implementations.
 */
package com.mineren.evsaren.domain.usecases

interface RealtimeConnectionMonitor {
    fun start()
}

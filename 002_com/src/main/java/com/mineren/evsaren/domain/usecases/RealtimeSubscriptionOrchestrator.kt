/*
 * Declares a single start entry point for realtime subscription orchestration implementations.
 */
package com.mineren.evsaren.domain.usecases

interface RealtimeSubscriptionOrchestrator {
    fun start()
}

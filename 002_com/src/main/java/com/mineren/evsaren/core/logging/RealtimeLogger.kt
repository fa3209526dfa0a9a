/*
 * Tracks when the app went to the background and adds lifecycle breadcrumbs to Sentry with the
 * minutes spent there. It raises a Sentry message when the app resumes after a long background.
 * recordBackgroundStart must run before logLifecycleTransition, or no duration is attached.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb
import kotlin.time.Clock

object RealtimeLogger {
    /**
     * Null until recordBackgroundStart first runs; nothing here resets it, so later readings
     * measure from the most recent background start.
     */
    private var lastBackgroundTimestamp: Long? = null
    private var lastLifecycleEventTimestamp: Long = Clock.System.now().toEpochMilliseconds()

    fun recordBackgroundStart() {
        lastBackgroundTimestamp = Clock.System.now().toEpochMilliseconds()
    }

    /**
     * Returns whole minutes, rounded down by integer division, so 95,000 ms gives 1; returns null
     * if no background start was recorded.
     */
    fun getBackgroundDurationMinutes(): Long? {
        return lastBackgroundTimestamp?.let {
            val now = Clock.System.now().toEpochMilliseconds()
            val durationMs = now - it
            durationMs / 1000 / 60
        }
    }

    fun recordLifecycleEvent() {
        lastLifecycleEventTimestamp = Clock.System.now().toEpochMilliseconds()
    }

    fun logLifecycleTransition(
        fromState: String,
        toState: String,
        location: String,
    ) {
        val backgroundDuration = getBackgroundDurationMinutes()

        val breadcrumb = Breadcrumb()
        breadcrumb.category = "lifecycle"
        breadcrumb.message = "Lifecycle: $fromState -> $toState"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("from_state", fromState)
        breadcrumb.setData("to_state", toState)
        breadcrumb.setData("location", location)
        if (backgroundDuration != null) {
            breadcrumb.setData("background_duration_min", backgroundDuration.toString())
        }

        Sentry.addBreadcrumb(breadcrumb)

        // The event needs an exact "StartedOrResumed" target state and more than 30 whole minutes,
        // so 30 minutes alone sends nothing.
        if (toState == "StartedOrResumed" && backgroundDuration != null && backgroundDuration > 30) {
            Sentry.captureMessage("App resumed after long background: ${backgroundDuration}min") { scope ->
                scope.level = SentryLevel.INFO
                scope.setTag("location", location)
                scope.setTag("background_duration_min", backgroundDuration.toString())
            }
        }
    }
}

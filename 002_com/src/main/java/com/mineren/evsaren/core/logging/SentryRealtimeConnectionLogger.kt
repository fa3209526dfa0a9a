/*
 * Turns realtime channel events into Sentry output. Connection changes become breadcrumbs, a
 * sustained disconnect becomes a warning event, and a recovery becomes an info event tagged with
 * its outage length and a coarse duration bucket.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

class SentryRealtimeConnectionLogger : RealtimeConnectionLogger {

    override fun logChannelStatus(channel: String, connected: Boolean) {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "realtime.connection"
        breadcrumb.message = "Channel $channel ${if (connected) "connected" else "disconnected"}"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("channel", channel)
        // Sentry breadcrumb data is set as strings, so the flag is stored as "true" or "false".
        breadcrumb.setData("connected", connected.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    override fun logSustainedDisconnect(channel: String, seconds: Long) {
        Sentry.captureMessage("Realtime channel stuck disconnected: $channel (${seconds}s)") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("channel", channel)
            scope.setTag("realtime_issue", "sustained_disconnect")
            // The caller's seconds value is reported under the threshold tag.
            scope.setTag("threshold_seconds", seconds.toString())
        }
    }

    override fun logRecovered(channel: String, outageSeconds: Long) {
        Sentry.captureMessage("Realtime channel recovered: $channel after ${outageSeconds}s") { scope ->
            scope.level = SentryLevel.INFO
            scope.setTag("channel", channel)
            scope.setTag("realtime_issue", "recovered")
            scope.setTag("outage_seconds", outageSeconds.toString())
            scope.setTag("outage_bucket", outageBucket(outageSeconds))
        }
    }

    /**
     * Checks are ordered by ascending limits, so the first match wins: 45 gives "30-60s" and 300
     * gives "5-15m", because 300 is not below 300.
     */
    private fun outageBucket(seconds: Long): String = when {
        seconds < 60 -> "30-60s"
        seconds < 300 -> "1-5m"
        seconds < 900 -> "5-15m"
        else -> "15m+"
    }
}

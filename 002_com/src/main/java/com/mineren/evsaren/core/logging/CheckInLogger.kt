/*
 * Records check-in progress for points of interest to Sentry, keyed by the poiId passed in.
 * Confirmations, skips and no-network deferrals become breadcrumbs under the confirm or worker
 * categories. Expiry and confirm failures become WARNING events tagged with poi_id, so they can be
 * grouped by point. Like the other loggers, it keeps no state between calls.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

object CheckInLogger {
    fun logConfirmSuccess(poiId: String) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "checkin.confirm"
                message = "Check-in confirmed for $poiId"
                level = SentryLevel.INFO
                setData("poi_id", poiId)
            }
        )
    }

    fun logConfirmSkipped(poiId: String, reason: String) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "checkin.confirm"
                message = "Check-in skipped for $poiId: $reason"
                level = SentryLevel.INFO
                setData("poi_id", poiId)
                setData("reason", reason)
            }
        )
    }

    fun logDeferredNoNetwork(poiId: String) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "checkin.worker"
                message = "Check-in deferred (no validated network) for $poiId"
                level = SentryLevel.INFO
                setData("poi_id", poiId)
            }
        )
    }

    fun logExpired(poiId: String) {
        // The reason is fixed in the message text as max_retries_exceeded, and the poiId appears
        // both there and in a tag.
        Sentry.captureMessage("Check-in worker expired for $poiId: max_retries_exceeded") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("poi_id", poiId)
        }
    }

    /**
     * With an exception, the event carries its stack trace but reason is not sent; without one,
     * reason goes into both the message and a tag.
     */
    fun logConfirmFailed(poiId: String, reason: String, exception: Exception? = null) {
        if (exception != null) {
            Sentry.captureException(exception) { scope ->
                scope.level = SentryLevel.WARNING
                scope.setTag("poi_id", poiId)
            }
        } else {
            Sentry.captureMessage("Check-in confirm failed for $poiId: $reason") { scope ->
                scope.level = SentryLevel.WARNING
                scope.setTag("poi_id", poiId)
                scope.setTag("reason", reason)
            }
        }
    }
}

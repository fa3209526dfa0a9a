/*
 * Reports the photo capture and submission steps of the candy flow to Sentry. Steps that go as
 * planned become breadcrumbs, which Sentry attaches to events captured later. Failures and skips
 * are sent as events of their own, each tagged with a flow value so capture and submit problems
 * can be filtered apart. The object keeps no state, so its methods can be called in any order.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

object CandyLogger {
    fun logTakePhotoStarted() {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "candy.capture"
                message = "Take photo started"
                level = SentryLevel.INFO
            }
        )
    }

    fun logTakePhotoCaptured(byteCount: Int) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "candy.capture"
                message = "Photo captured ($byteCount bytes)"
                level = SentryLevel.INFO
                // The count appears both in the message text and, converted to a string, in the
                // breadcrumb's data map.
                setData("bytes", byteCount.toString())
            }
        )
    }

    fun logTakePhotoUnavailable() {
        Sentry.captureMessage("Candy capture failed: camera unavailable") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("flow", "candy.capture")
        }
    }

    fun logTakePhotoEncodingFailed() {
        Sentry.captureMessage("Candy capture failed: image encoding failed") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("flow", "candy.capture")
        }
    }

    fun logSubmitSkippedNoZones() {
        Sentry.captureMessage("Candy submission skipped: no zones with candy enabled") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("flow", "candy.submit")
        }
    }

    /**
     * Unlike the other failures here, this sends the throwable itself, so the event carries its
     * stack trace, and it is raised at ERROR rather than WARNING.
     */
    fun logSubmitFailed(error: Throwable) {
        Sentry.captureException(error) { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("flow", "candy.submit")
        }
    }
}

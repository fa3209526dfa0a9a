/*
 * Sends geofence lifecycle events to Sentry through a stateless object whose functions fall into
 * two tiers. Routine steps become INFO breadcrumbs, which Sentry keeps on the current scope and
 * sends only with a later captured event. Failures, expiries and registration errors are captured
 * right away as events at WARNING or ERROR. Breadcrumbs share the poi_id, type, kind and reason
 * data keys, so a worker's or handler's trail can be matched up. No call order is required, and
 * the only shared state is Sentry's own scope.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

/**
 * Sentry logger for geofence lifecycle events.
 * Breadcrumbs carry a "geofence.*" category for Sentry filtering.
 */
object GeofenceLogger {

    fun logRegistration(count: Int) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.registration"
            message = "Registered $count geofences"
            level = SentryLevel.INFO
            // Breadcrumb data values are strings here, so for count 12 the data holds "12" and the
            // message reads "Registered 12 geofences".
            setData("count", count.toString())
        })
    }

    /**
     * Carries no data, because the message covers every geofence rather than a counted set.
     */
    fun logUnregistration() {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.unregistration"
            message = "Unregistered all geofences"
            level = SentryLevel.INFO
        })
    }

    /**
     * Uses the same category as logRegistration, so a filter on "geofence.registration" returns
     * both skipped and completed registrations.
     */
    fun logRegistrationSkipped(reason: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.registration"
            message = "Registration skipped: $reason"
            level = SentryLevel.INFO
            setData("reason", reason)
        })
    }

    fun logRegistrationError(error: String) {
        // Captured as a standalone ERROR event right away, unlike the breadcrumbs, and the full
        // error text is also set as the "error" tag.
        Sentry.captureMessage("Geofence registration error: $error") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("error", error)
        }
    }

    fun logTransitionReceived(poiId: String, type: String) {
        // The type string is stored as given, with no check against a fixed set of transition
        // names.
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.transition"
            message = "Transition received: $type for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
            setData("type", type)
        })
    }

    fun logTransitionError(error: String) {
        Sentry.captureMessage("Geofence transition error: $error") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("error", error)
        }
    }

    fun logWorkerDeferredNoNetwork(poiId: String, type: String) {
        // Deferred, started and completed worker breadcrumbs share the "geofence.worker" category
        // and the poi_id and type keys, so one worker run can be traced across them.
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.worker"
            message = "Worker deferred (no validated network): $type for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
            setData("type", type)
        })
    }

    fun logWorkerStarted(poiId: String, type: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.worker"
            message = "Worker started: $type for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
            setData("type", type)
        })
    }

    fun logWorkerCompleted(poiId: String, type: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.worker"
            message = "Worker completed: $type for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
            setData("type", type)
        })
    }

    /**
     * When an [exception] is given it is captured with its stack trace;
     * otherwise a plain message is sent. Transient failures are logged at
     * WARNING, the rest at ERROR.
     */
    fun logWorkerFailed(
        poiId: String,
        isTransient: Boolean,
        error: String,
        exception: Exception? = null,
    ) {
        // The exception branch sets only the poi_id tag, so the error string is not sent with the
        // event. For example, isTransient true with a null exception and error "timeout" gives
        // "Geofence worker transient failure for p1: timeout" at WARNING.
        if (exception != null) {
            Sentry.captureException(exception) { scope ->
                scope.level = if (isTransient) SentryLevel.WARNING else SentryLevel.ERROR
                scope.setTag("poi_id", poiId)
            }
        } else if (isTransient) {
            Sentry.captureMessage("Geofence worker transient failure for $poiId: $error") { scope ->
                scope.level = SentryLevel.WARNING
                scope.setTag("poi_id", poiId)
                scope.setTag("error", error)
            }
        } else {
            // Reached only when there is no exception and isTransient is false.
            Sentry.captureMessage("Geofence worker failed for $poiId: $error") { scope ->
                scope.level = SentryLevel.ERROR
                scope.setTag("poi_id", poiId)
                scope.setTag("error", error)
            }
        }
    }

    fun logHandlerExitNoCheckIn(poiId: String) {
        // This is an INFO breadcrumb rather than an event, so a skipped exit appears only in the
        // trail of a later captured event.
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            message = "Exit skipped: no active check-in for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
        })
    }

    fun logWorkerExpired(poiId: String, reason: String) {
        // Expiry is sent as its own WARNING event, so it shows up even if no later error occurs.
        Sentry.captureMessage("Geofence worker expired for $poiId: $reason") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("poi_id", poiId)
            scope.setTag("reason", reason)
        }
    }

    fun logHandlerEntrySuccess(poiId: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            message = "Entry handler: success for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
        })
    }

    fun logHandlerEntryFailed(poiId: String, reason: String) {
        // The entry failure is sent at WARNING, not ERROR, and the reason is kept as a tag as well
        // as in the message.
        Sentry.captureMessage("Geofence entry failed for $poiId: $reason") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("poi_id", poiId)
            scope.setTag("reason", reason)
        }
    }

    // Diagnostic breadcrumbs for dwell-fired events.
    fun logDwellHandlerInvoked(poiId: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            message = "Dwell handler invoked for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
            // The geofence_diagnostic key separates dwell breadcrumbs from the other entries in
            // the shared "geofence.handler" category.
            setData("geofence_diagnostic", "dwell_invoked")
        })
    }

    fun logDwellCheckInResult(poiId: String, checkedIn: Int) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            // checkedIn is put into the message as given; for 0 it reads "Dwell check-in for p1
            // created 0", and the data holds "0".
            message = "Dwell check-in for $poiId created $checkedIn"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
            setData("checked_in", checkedIn.toString())
            setData("geofence_diagnostic", "dwell_checkin")
        })
    }

    fun logHandlerExitSuccess(poiId: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            message = "Exit handler: success for $poiId"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
        })
    }

    fun logHandlerExitFailed(poiId: String, reason: String) {
        // Sent at WARNING, the same as an entry failure, with poi_id and reason as tags.
        Sentry.captureMessage("Geofence exit failed for $poiId: $reason") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("poi_id", poiId)
            scope.setTag("reason", reason)
        }
    }

    // Breadcrumb counterpart of logHandlerExitFailed.
    fun logHandlerExitFailedBreadcrumb(poiId: String, reason: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            // The message text matches logHandlerExitFailed, but only poi_id goes into the data,
            // so the reason is searchable only through the message.
            message = "Geofence exit failed for $poiId: $reason"
            level = SentryLevel.INFO
            setData("poi_id", poiId)
        })
    }

    // The exit checkout sweep was skipped because no trigger location was available.
    fun logCheckOutSweepSkipped(zoneId: String) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            // The zone id is kept in data only and not in the message, so all sweep skips share
            // one message text.
            message = "Exit checkout sweep skipped: no trigger location"
            level = SentryLevel.INFO
            setData("zone_id", zoneId)
        })
    }

    fun logVisitHandlerFailed(kind: String, reason: String) {
        // kind is placed into the message, so kind "exit" with reason "stale" gives "Geofence
        // visit exit failed: stale".
        Sentry.captureMessage("Geofence visit $kind failed: $reason") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("kind", kind)
            scope.setTag("reason", reason)
        }
    }

    // Recorded as a breadcrumb rather than a top-level event.
    fun logVisitHandlerDeferred(kind: String, reason: String) {
        // Uses the same message pattern and keys as logVisitHandlerFailed, so a deferral and a
        // later failure of the same kind line up.
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            message = "Geofence visit $kind deferred: $reason"
            level = SentryLevel.INFO
            setData("kind", kind)
            setData("reason", reason)
        })
    }

    fun logVisitHandlerSuccess(kind: String, count: Int) {
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "geofence.handler"
            // count is the number of check-ins acted on; for 3 the message reads "acted on 3
            // check-ins", and the data holds "3".
            message = "Geofence visit $kind handler: acted on $count check-ins"
            level = SentryLevel.INFO
            setData("kind", kind)
            setData("count", count.toString())
        })
    }
}

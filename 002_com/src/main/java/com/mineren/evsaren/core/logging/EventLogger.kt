/*
 * Reports event creation, responses and lifecycle actions to Sentry as breadcrumbs, and sends join
 * and decryption anomalies as captured events tagged with the event id. The only shared state is
 * the set of event ids whose decryption failure has already been sent. That set lives in an
 * AtomicReference, is updated without locks, and only ever grows, so concurrent callers report
 * each id once for as long as this object lives.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb
import java.util.concurrent.atomic.AtomicReference

object EventLogger {
    fun logEventCreated(eventId: String, triggered: Boolean, capped: Boolean, scheduled: Boolean) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "event.create"
                message = "Event created"
                level = SentryLevel.INFO
                setData("event_id", eventId)
                // All three booleans are stored as strings in the breadcrumb data.
                setData("triggered", triggered.toString())
                setData("capped", capped.toString())
                setData("scheduled", scheduled.toString())
            }
        )
    }

    fun logEventResponse(eventId: String, status: String) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "event.respond"
                message = "Responded to event"
                level = SentryLevel.INFO
                setData("event_id", eventId)
                setData("status", status)
            }
        )
    }

    fun logEventLifecycle(eventId: String, action: String) {
        Sentry.addBreadcrumb(
            Breadcrumb().apply {
                category = "event.lifecycle"
                message = "Event $action"
                level = SentryLevel.INFO
                setData("event_id", eventId)
                setData("action", action)
            }
        )
    }

    fun logEventFull(eventId: String) {
        Sentry.captureMessage("Event join rejected as full (count drift)") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("event_id", eventId)
        }
    }

    // Event ids already reported, so each decryption failure is captured only once.
    private val loggedDecryptionFailures = AtomicReference<Set<String>>(emptySet())

    fun logEventDecryptionFailure(eventId: String) {
        // Compare-and-set loop: read the set, return if the id is present, otherwise try to swap
        // in a copy with the id added. If another thread replaced the set in between, the swap
        // fails and the loop retries on the new value. Example: two threads both read {} for "a";
        // one swaps in {"a"}, the other's swap fails, it rereads {"a"} and returns without
        // reporting.
        while (true) {
            val current = loggedDecryptionFailures.get()
            if (current.contains(eventId)) {
                return
            }
            val updated = current + eventId
            if (loggedDecryptionFailures.compareAndSet(current, updated)) {
                break
            }
        }
        // Only the caller whose swap succeeded reaches this line, so Sentry gets at most one
        // decryption event per id.
        Sentry.captureMessage("Event decryption failed") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("event_id", eventId)
        }
    }
}

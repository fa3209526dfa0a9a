/*
 * Turns session storage, state, token-refresh, realtime, deeplink and auth-API happenings into
 * Sentry breadcrumbs, and sends captured messages or exceptions for the cases treated as serious.
 * Breadcrumbs only sit on the current scope and travel with whatever event is captured next, so
 * the captureMessage and captureException calls are what make a report appear on its own. Atomic
 * counters number sign-outs, restores, deletions, refresh attempts, token resolutions and
 * Authenticated emissions. Several methods return that number so a caller can tie follow-up logs
 * to it. Three atomic timestamps, written by logSignOutCompleted, logAuthEvent and
 * logAuthenticatedEmission, let logAuthenticatedEmission and logSpuriousLogout measure how long
 * ago a sign-out or authentication happened, so SignedIn events must be logged before the
 * Authenticated emission they are meant to excuse.
 */
package com.mineren.evsaren.core.logging

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb
import kotlin.concurrent.atomics.AtomicInt
import kotlin.concurrent.atomics.AtomicLong
import kotlin.concurrent.atomics.ExperimentalAtomicApi
import kotlin.concurrent.atomics.incrementAndFetch
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * A singleton object, so every caller in the process shares the same counters and timestamps; the
 * opt-ins are required because kotlin.concurrent.atomics and kotlin.time.Clock are experimental
 * APIs.
 */
@OptIn(ExperimentalAtomicApi::class, ExperimentalTime::class)
object SessionLogger {
    /**
     * Each counter starts at zero and is advanced with incrementAndFetch, so the first id handed
     * out is 1 and ids stay unique even when calls race across threads; nothing in this object
     * ever resets them.
     */
    private val resolveAccessTokenCounter = AtomicInt(0)
    /**
     * Advanced only by logRealtimeRefreshStarted.
     */
    private val refreshAttemptCounter = AtomicInt(0)
    /**
     * Supplies the delete_id that links the deletion breadcrumb to the warning exception sent in
     * the same call.
     */
    private val sessionDeleteCounter = AtomicInt(0)
    /**
     * Advanced only by logSignOutStarted; its current value is also reported as signout_count by
     * logSpuriousLogout.
     */
    private val signOutCounter = AtomicInt(0)
    /**
     * Counts every logRestoreSessionCalled call, successful or not.
     */
    private val restoreSessionCounter = AtomicInt(0)
    /**
     * Advanced on every Authenticated emission; reported as auth_emission_count by
     * logSpuriousLogout.
     */
    private val authenticatedEmissionCounter = AtomicInt(0)

    // Fresh-context metrics: timestamp of the last completed signOut and the current
    // signOutId, plus the last SignedIn / Authenticated events. Used to spot Authenticated
    // emissions that follow a signOut without a fresh sign-in.
    private val lastSignOutId = AtomicInt(0)
    /**
     * Zero means no successful signOut has completed yet; readers turn that into -1 for
     * elapsed-time fields instead of reporting the time since the epoch.
     */
    private val lastSignOutCompletedAtMs = AtomicLong(0L)
    /**
     * Written on every Authenticated emission and read only by logSpuriousLogout for
     * ms_since_last_auth.
     */
    private val lastAuthenticatedAtMs = AtomicLong(0L)
    /**
     * Compared directly with lastSignOutCompletedAtMs, which works because both are epoch
     * milliseconds from Clock.System.
     */
    private val lastSignedInEventAtMs = AtomicLong(0L)

    /**
     * logAuthApiResponse treats any status at or above this value, 4xx and 5xx alike, as an error.
     */
    private const val STATUS_CLIENT_ERROR = 400
    // An Authenticated emission within this window after a completed signOut, with no
    // SignedIn event in between, is flagged as a suspicious phantom.
    private const val PHANTOM_AUTH_WINDOW_MS = 60_000L

    // Storage
    fun logSessionSaved(expiresAt: Long, jsonLength: Int) {
        // Storage breadcrumbs are INFO and send nothing by themselves; numbers are stored as text
        // because setData is given strings throughout this object.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.storage"
        breadcrumb.message = "Session saved, expires at $expiresAt, length $jsonLength"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("expires_at", expiresAt.toString())
        breadcrumb.setData("json_length", jsonLength.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logSessionLoaded(expiresAt: Long) {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.storage"
        breadcrumb.message = "Session loaded, expires at $expiresAt"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("expires_at", expiresAt.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logSessionNotFound() {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.storage"
        breadcrumb.message = "No saved session found"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logSessionDeleted() {
        // The id is taken first so that the breadcrumb's delete_id and the exception's tag carry
        // the same number; for example, the third deletion in a process is tagged 3 in both
        // places.
        val id = sessionDeleteCounter.incrementAndFetch()
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.storage"
        breadcrumb.message = "Session deleted"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("delete_id", id.toString())
        Sentry.addBreadcrumb(breadcrumb)
        // Captured as an exception so the stack trace shows who deleted the session
        Sentry.captureException(SessionDeletedTrace()) { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("delete_id", id.toString())
        }
    }

    /**
     * Goes straight to an ERROR event rather than a breadcrumb; the raw error text is also set as
     * a tag so events can be grouped by it.
     */
    fun logSessionDeserializationFailed(error: String) {
        Sentry.captureMessage("Session deserialization failed: $error") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("error", error)
        }
    }

    // State
    fun logStateTransition(from: String, to: String) {
        // Both state names are caller-supplied strings; nothing here checks that they differ.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.state"
        breadcrumb.message = "State transition: $from -> $to"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("from", from)
        breadcrumb.setData("to", to)
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Diagnostic marker for session deletions. The stack is what matters — the
     * throwable itself is just a marker.
     */
    private class SessionDeletedTrace : Throwable("SessionManager.deleteSession() invoked - diagnostic")

    /**
     * Breadcrumb only; unlike logUnexpectedSignOut, it produces no standalone event.
     */
    fun logSessionExpired(minutesAgo: Long) {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.state"
        breadcrumb.message = "Session expired $minutesAgo minutes ago"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("minutes_ago", minutesAgo.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * A bare WARNING message with no tags, so any context comes from breadcrumbs recorded earlier
     * on the scope.
     */
    fun logUnexpectedSignOut() {
        Sentry.captureMessage("Unexpected sign out detected") { scope ->
            scope.level = SentryLevel.WARNING
        }
    }

    /**
     * Reports a logout the caller flags as spurious, attaching the shared counters and elapsed
     * times as tags so the event shows how many sign-outs, restores and Authenticated emissions
     * came before it.
     */
    fun logSpuriousLogout(
        cause: String,
        fromScreen: String,
        errorClass: String? = null,
        errorMessage: String? = null,
    ) {
        // Each timestamp is read once, and elapsed times become -1 when unset. For example, a
        // sign-out completed at 10000 ms with now at 12500 ms gives ms_since_last_signout 2500,
        // while a stored zero gives -1.
        val nowMs = Clock.System.now().toEpochMilliseconds()
        val signOutAt = lastSignOutCompletedAtMs.load()
        val authAt = lastAuthenticatedAtMs.load()
        val msSinceSignOut = if (signOutAt > 0L) nowMs - signOutAt else -1L
        val msSinceAuth = if (authAt > 0L) nowMs - authAt else -1L
        Sentry.captureMessage(
            "Spurious logout: $cause from $fromScreen"
        ) { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("logout_cause", cause)
            scope.setTag("from_screen", fromScreen)
            // The optional error details become tags only when non-null, so a missing value leaves
            // the tag absent rather than set to the text null.
            errorClass?.let { scope.setTag("error_class", it) }
            errorMessage?.let { scope.setTag("error_message", it) }
            // Counters are loaded one by one, not as a single atomic snapshot, so a concurrent
            // call can move one value relative to another.
            scope.setTag("signout_count", signOutCounter.load().toString())
            scope.setTag("restore_session_count", restoreSessionCounter.load().toString())
            scope.setTag("auth_emission_count", authenticatedEmissionCounter.load().toString())
            scope.setTag("last_signout_id", lastSignOutId.load().toString())
            scope.setTag("ms_since_last_signout", msSinceSignOut.toString())
            scope.setTag("ms_since_last_auth", msSinceAuth.toString())
        }
    }

    /** Call at start of signOut; returns the unique id for the paired completion log. */
    fun logSignOutStarted(): Int {
        // The id is stored in lastSignOutId before the breadcrumb is built, so logSpuriousLogout
        // reports the latest started sign-out even if that sign-out never completes.
        val id = signOutCounter.incrementAndFetch()
        lastSignOutId.store(id)
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.auth"
        breadcrumb.message = "signOut started"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("signout_id", id.toString())
        Sentry.addBreadcrumb(breadcrumb)
        return id
    }

    /**
     * The id is only copied into the breadcrumb; nothing checks that it matches one returned by
     * logSignOutStarted.
     */
    fun logSignOutCompleted(id: Int, success: Boolean) {
        // Only a successful sign-out moves the completion time, so a failed attempt neither opens
        // a phantom window in logAuthenticatedEmission nor changes ms_since_last_signout.
        if (success) {
            lastSignOutCompletedAtMs.store(Clock.System.now().toEpochMilliseconds())
        }
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.auth"
        breadcrumb.message = "signOut completed (success=$success)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("signout_id", id.toString())
        breadcrumb.setData("success", success.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Records how long after the last completed sign-out the restore ran, or -1 if none has
     * completed, and returns the restore id to the caller.
     */
    fun logRestoreSessionCalled(success: Boolean): Int {
        val id = restoreSessionCounter.incrementAndFetch()
        val signOutAt = lastSignOutCompletedAtMs.load()
        val msSinceSignOut = if (signOutAt > 0L) Clock.System.now().toEpochMilliseconds() - signOutAt else -1L
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.storage"
        breadcrumb.message = "restoreSession called (success=$success)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("restore_id", id.toString())
        breadcrumb.setData("success", success.toString())
        breadcrumb.setData("ms_since_last_signout", msSinceSignOut.toString())
        Sentry.addBreadcrumb(breadcrumb)
        return id
    }

    /**
     * Call each time an Authenticated emission is observed.
     * Logs breadcrumb + flags suspicious phantoms (auth shortly after a completed
     * signOut with no SignedIn event between them) at WARNING.
     */
    fun logAuthenticatedEmission(expiresAtMs: Long): Int {
        val id = authenticatedEmissionCounter.incrementAndFetch()
        val nowMs = Clock.System.now().toEpochMilliseconds()
        // The new time is stored before the comparisons below, which read only the sign-out and
        // SignedIn timestamps.
        lastAuthenticatedAtMs.store(nowMs)
        val signOutAt = lastSignOutCompletedAtMs.load()
        val signedInEventAt = lastSignedInEventAtMs.load()
        // For example, a sign-out completed at 100000 ms, no SignedIn since, and an emission at
        // 130000 ms give msSinceSignOut 30000, inside 0..60000, so the emission is a phantom; at
        // 170000 ms the gap is 70000 and the breadcrumb stays INFO.
        val msSinceSignOut = if (signOutAt > 0L) nowMs - signOutAt else -1L
        // True if there has been a SignedIn event since the last signOut completion.
        // False means Authenticated was emitted without a preceding fresh login.
        val hadSignedInEvent = signedInEventAt > signOutAt
        // With no completed sign-out, msSinceSignOut is -1, which is outside the range, so nothing
        // is flagged. A SignedIn stamped in the same millisecond as the sign-out does not count,
        // because the comparison is strict.
        val isSuspiciousPhantom = msSinceSignOut in 0..PHANTOM_AUTH_WINDOW_MS && !hadSignedInEvent

        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.state"
        breadcrumb.message = "Authenticated emission #$id (expires_at=$expiresAtMs, ms_since_signout=$msSinceSignOut)"
        // A phantom only raises the breadcrumb level; no event is captured here, so it becomes
        // visible only when some later event is sent.
        breadcrumb.level = if (isSuspiciousPhantom) SentryLevel.WARNING else SentryLevel.INFO
        breadcrumb.setData("auth_emission_id", id.toString())
        breadcrumb.setData("expires_at", expiresAtMs.toString())
        breadcrumb.setData("ms_since_last_signout", msSinceSignOut.toString())
        breadcrumb.setData("had_signed_in_event", hadSignedInEvent.toString())
        breadcrumb.setData("suspicious_phantom", isSuspiciousPhantom.toString())
        Sentry.addBreadcrumb(breadcrumb)
        return id
    }

    // Refresh
    fun logRefreshNetworkFailure(cause: String, error: String) {
        // A network failure leaves only a WARNING breadcrumb, whereas logRefreshServerFailure
        // captures a standalone ERROR event.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.refresh"
        breadcrumb.message = "Token refresh failed (network): $error"
        breadcrumb.level = SentryLevel.WARNING
        breadcrumb.setData("cause", cause)
        breadcrumb.setData("error", error)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logRefreshServerFailure(cause: String, error: String) {
        // Sent as an ERROR event, with cause and error as tags so server-side refresh failures can
        // be filtered by either.
        Sentry.captureMessage("Token refresh failed: $error") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("cause", cause)
            scope.setTag("error", error)
        }
    }

    fun logRefreshGuardIntercepted(reason: String) {
        // Only records the interception as a WARNING breadcrumb; it does not act on the response.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.api"
        breadcrumb.message = "AuthRefreshGuard intercepted /token 400 ($reason)"
        breadcrumb.level = SentryLevel.WARNING
        breadcrumb.setData("reason", reason)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logUnrecoverableRefresh(reason: String) {
        // Captured at WARNING rather than ERROR, with the reason as a tag for grouping.
        Sentry.captureMessage("Unrecoverable refresh: $reason") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("reason", reason)
        }
    }

    fun logRefreshScheduled(inMs: Long) {
        // The delay is logged exactly as given, including zero or negative values.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.refresh"
        breadcrumb.message = "Refresh scheduled in ${inMs}ms"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("delay_ms", inMs.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logRefreshSkippedFresh() {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.refresh"
        breadcrumb.message = "ensureFreshSession skipped — token fresh"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    // Recovery
    fun logRecoveryAttempted(fromState: String) {
        // Recovery attempts and successes are breadcrumbs only; the failure path below is the only
        // one that creates an event, at ERROR.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.recovery"
        breadcrumb.message = "Recovery attempted from $fromState"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("from_state", fromState)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logRecoverySucceeded() {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.recovery"
        breadcrumb.message = "Session recovery succeeded"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logRecoveryFailed(error: String) {
        Sentry.captureMessage("Session recovery failed: $error") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("error", error)
        }
    }

    // Auth
    fun logSignOut() {
        // An unnumbered sign-out breadcrumb, separate from the logSignOutStarted and
        // logSignOutCompleted pair; it touches none of the shared timestamps.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.auth"
        breadcrumb.message = "User signed out"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logSignOutFailed(error: String) {
        // Captured as an ERROR event, with the error text both in the message and as a tag.
        Sentry.captureMessage("Sign out failed: $error") { scope ->
            scope.level = SentryLevel.ERROR
            scope.setTag("error", error)
        }
    }

    fun logSignInWithIdTokenFailed(provider: String, error: Throwable) {
        // The original throwable is captured so its stack trace is kept; simpleName is null for
        // anonymous classes, hence the Unknown fallback.
        Sentry.captureException(error) { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("provider", provider)
            scope.setTag("error_class", error::class.simpleName ?: "Unknown")
            error.message?.let { scope.setTag("error_message", it) }
        }
    }

    // Realtime
    fun logRealtimeSubscribe(channel: String, sessionState: String, expiresInMinutes: Long?) {
        // The breadcrumb is always added, and expires_in_min is omitted when the expiry is
        // unknown.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Realtime subscribe: $channel (session: $sessionState)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("channel", channel)
        breadcrumb.setData("session_state", sessionState)
        expiresInMinutes?.let { breadcrumb.setData("expires_in_min", it.toString()) }
        Sentry.addBreadcrumb(breadcrumb)

        // Any state string other than exactly Authenticated, including a different casing, also
        // triggers a WARNING event.
        if (sessionState != "Authenticated") {
            Sentry.captureMessage("Realtime subscribe without valid session: $channel") { scope ->
                scope.level = SentryLevel.WARNING
                scope.setTag("channel", channel)
                scope.setTag("session_state", sessionState)
            }
        }
    }

    fun logRealtimeDisconnect(reason: String, sessionState: String) {
        // Breadcrumb only, with the session state recorded next to the reason so disconnects can
        // be read against auth state.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Realtime disconnect: $reason (session: $sessionState)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("reason", reason)
        breadcrumb.setData("session_state", sessionState)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logRealtimeDestroy(reason: String, sessionState: String) {
        // Same shape as the disconnect breadcrumb, kept under a separate message so the two cases
        // can be told apart in the trail.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Realtime destroy: $reason (session: $sessionState)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("reason", reason)
        breadcrumb.setData("session_state", sessionState)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logRealtimeStatusTransition(newStatus: String) {
        // Records each realtime status string as given, with no checking of which transitions are
        // allowed.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Realtime status: $newStatus"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("status", newStatus)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logEnsureAuth() {
        // Fixed-text breadcrumb with no data fields.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "ensureAuth: token set before subscribe"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Breadcrumb marker emitted at the start of a proactive refresh attempt before a
     * realtime subscribe. Returns the attempt counter so outcome breadcrumbs can carry
     * the same id for pairing in Sentry.
     */
    fun logRealtimeRefreshStarted(): Int {
        // Consecutive calls return 1, 2, 3 and so on across the whole process, since this counter
        // is shared by every caller.
        val id = refreshAttemptCounter.incrementAndFetch()
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Proactive refresh before realtime subscribe started"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("refresh_attempt_id", id.toString())
        Sentry.addBreadcrumb(breadcrumb)
        return id
    }

    fun logResolveAccessToken(
        expiresAtMs: Long?,
        stale: Boolean,
        rechecked: Boolean,
        refreshed: Boolean,
    ): Int {
        // Numbered independently of refresh attempts; for example, a stale token that was
        // rechecked and refreshed logs stale=true rechecked=true refreshed=true, and expires_at is
        // added only when it is known.
        val id = resolveAccessTokenCounter.incrementAndFetch()
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "resolveAccessToken#$id stale=$stale rechecked=$rechecked refreshed=$refreshed"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("resolve_id", id.toString())
        breadcrumb.setData("initial_stale", stale.toString())
        breadcrumb.setData("rechecked", rechecked.toString())
        breadcrumb.setData("refreshed", refreshed.toString())
        expiresAtMs?.let { breadcrumb.setData("expires_at", it.toString()) }
        Sentry.addBreadcrumb(breadcrumb)
        return id
    }

    fun logRealtimeRefreshSucceeded() {
        // Carries no attempt id, so it can be paired with logRealtimeRefreshStarted only by
        // breadcrumb order.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Proactive refresh before realtime subscribe succeeded"
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Reported as a WARNING message when the awaited realtime refresh is cancelled
     * mid-flight.
     */
    fun logRealtimeRefreshCancelled() {
        Sentry.captureMessage("Realtime refresh cancelled mid-flight") { scope ->
            scope.level = SentryLevel.WARNING
        }
    }

    /**
     * Pairs with [logRealtimeRefreshStarted]. The breadcrumb carries only the exception
     * class and message; the exception itself is captured afterwards.
     */
    fun logRealtimeRefreshAttemptFailed(error: Throwable) {
        // The breadcrumb is added before the capture so that it is already on the scope when the
        // exception event is built.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Proactive refresh before realtime subscribe failed"
        breadcrumb.level = SentryLevel.WARNING
        breadcrumb.setData("error_class", error::class.simpleName ?: "Unknown")
        error.message?.let { breadcrumb.setData("error_message", it) }
        Sentry.addBreadcrumb(breadcrumb)
        Sentry.captureException(error)
    }

    fun logRealtimeResubscribe(channel: String, reason: String) {
        // WARNING level, but, unlike logSubscribeDecision, it is never escalated to a standalone
        // event.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Realtime resubscribe: $channel ($reason)"
        breadcrumb.level = SentryLevel.WARNING
        breadcrumb.setData("channel", channel)
        breadcrumb.setData("reason", reason)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logSubscribeDecision(channel: String, channelStatus: String, action: String, backgroundDurationMin: Long?) {
        // Always records the decision as an INFO breadcrumb; background_min is omitted when the
        // duration is null.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.realtime"
        breadcrumb.message = "Subscribe: $channel → $action (status=$channelStatus)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("channel", channel)
        breadcrumb.setData("channel_status", channelStatus)
        breadcrumb.setData("action", action)
        backgroundDurationMin?.let { breadcrumb.setData("background_min", it.toString()) }
        Sentry.addBreadcrumb(breadcrumb)

        // Escalates only for updateAuth after more than five minutes in background; for example, 6
        // triggers the event, while exactly 5 or a null duration does not.
        if (action == "updateAuth" && backgroundDurationMin != null && backgroundDurationMin > 5) {
            Sentry.captureMessage("Realtime updateAuth after long background") { scope ->
                scope.level = SentryLevel.WARNING
                scope.setTag("channel", channel)
                scope.setTag("channel_status", channelStatus)
                scope.setTag("background_min", backgroundDurationMin.toString())
            }
        }
    }

    // Deeplink
    fun logDeeplinkReceived(notificationCode: String, activeChild: String) {
        // Records the code and the currently active child so later dispatch or unknown-type logs
        // can be read against them.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.deeplink"
        breadcrumb.message = "onDeepLink received: $notificationCode (active: $activeChild)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("notification_code", notificationCode)
        breadcrumb.setData("active_child", activeChild)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logDeeplinkDispatched(target: String) {
        // The target is a caller-supplied string.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.deeplink"
        breadcrumb.message = "Deeplink dispatched to $target"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("target", target)
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun logDeeplinkUnknownType(notificationCode: String) {
        // Recorded twice: as a WARNING breadcrumb in the trail and as a captured message so the
        // unknown code is also its own grouped event.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.deeplink"
        breadcrumb.message = "Unknown notification code: $notificationCode"
        breadcrumb.level = SentryLevel.WARNING
        breadcrumb.setData("notification_code", notificationCode)
        Sentry.addBreadcrumb(breadcrumb)

        Sentry.captureMessage("Unknown deeplink notification code") { scope ->
            scope.level = SentryLevel.WARNING
            scope.setTag("notification_code", notificationCode)
        }
    }

    /**
     * Breadcrumb: navigatePostAuth() was skipped because the nav stack is already past
     * the auth gate. Pairs with [logDeeplinkDispatched].
     */
    fun logNavigatePostAuthSkippedPastAuthGate(activeChild: String, hadPending: Boolean) {
        // Breadcrumb only; hadPending is stored as text alongside the active child.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.deeplink"
        breadcrumb.message = "navigatePostAuth skipped: stack already past auth gate ($activeChild)"
        breadcrumb.level = SentryLevel.INFO
        breadcrumb.setData("active_child", activeChild)
        breadcrumb.setData("had_pending", hadPending.toString())
        Sentry.addBreadcrumb(breadcrumb)
    }

    // Auth events
    fun logAuthEvent(eventType: String) {
        // Record the timestamp of SignedIn sightings so logAuthenticatedEmission can
        // decide whether a nearby Authenticated emission was preceded by a fresh sign-in.
        if (eventType == "SignedIn") {
            lastSignedInEventAtMs.store(Clock.System.now().toEpochMilliseconds())
        }
        // SignedOut is the only event type raised to WARNING; every other type, SignedIn included,
        // stays INFO.
        val level = if (eventType == "SignedOut") SentryLevel.WARNING else SentryLevel.INFO
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.event"
        breadcrumb.message = "Auth event: $eventType"
        breadcrumb.level = level
        breadcrumb.setData("event_type", eventType)
        Sentry.addBreadcrumb(breadcrumb)

        // Single capture for SignedOut so it appears as a top-level Sentry event.
        if (eventType == "SignedOut") {
            Sentry.captureMessage("Auth event: SignedOut") { scope ->
                scope.level = SentryLevel.WARNING
                scope.setTag("event_type", eventType)
            }
        }
    }

    fun logAuthRequestTiming(
        method: String,
        path: String,
        durationMs: Long,
        status: Int?,
        errorClass: String?,
        errorMessage: String?,
    ) {
        // The level depends only on errorClass, so a 500 status with no error class is still
        // logged at INFO.
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.api"
        // The suffix prefers the status over the error class. For example, status 500 with an
        // error class ends the message with → 500, a null status with an error class shows the
        // class name, and with neither the message ends at the duration.
        val statusText = when {
            status != null -> " → $status"
            errorClass != null -> " → $errorClass"
            else -> ""
        }
        breadcrumb.message = "$method $path took ${durationMs}ms$statusText"
        breadcrumb.level = if (errorClass != null) SentryLevel.WARNING else SentryLevel.INFO
        breadcrumb.setData("method", method)
        breadcrumb.setData("path", path)
        breadcrumb.setData("duration_ms", durationMs.toString())
        status?.let { breadcrumb.setData("status", it.toString()) }
        errorClass?.let { breadcrumb.setData("error_class", it) }
        errorMessage?.let { breadcrumb.setData("error_message", it) }
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Generic Auth API response breadcrumb. Level is WARNING for 4xx and 5xx and INFO
     * otherwise. [errorCode] and [errorExcerpt] are attached as data when present.
     */
    fun logAuthApiResponse(
        method: String,
        path: String,
        status: Int,
        errorCode: String? = null,
        errorExcerpt: String? = null,
    ) {
        // For example, 399 is INFO, while 400 and 503 are both WARNING.
        val isError = status >= STATUS_CLIENT_ERROR
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "session.api"
        // A null errorCode leaves the message ending at the status; otherwise the code is appended
        // in parentheses.
        val codeSuffix = errorCode?.let { " ($it)" } ?: ""
        breadcrumb.message = "$method $path → $status$codeSuffix"
        breadcrumb.level = if (isError) SentryLevel.WARNING else SentryLevel.INFO
        breadcrumb.setData("method", method)
        breadcrumb.setData("path", path)
        breadcrumb.setData("status", status.toString())
        errorCode?.let { breadcrumb.setData("error_code", it) }
        errorExcerpt?.let { breadcrumb.setData("error_excerpt", it) }
        Sentry.addBreadcrumb(breadcrumb)
    }
}

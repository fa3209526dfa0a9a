package com.mineren.evsaren.core.auth

/**
 * Outcome of a refresh attempt. Distinguishes transient failures (retain the session;
 * the next action retries) from revoked/used tokens (sign out).
 */
sealed interface RefreshOutcome {
    /** refreshCurrentSession() returned normally without throwing. */
    data object Success : RefreshOutcome

    /**
     * Transient failure. The session is kept; the next action attempts another
     * silent refresh.
     */
    data class Recoverable(val cause: Throwable) : RefreshOutcome

    /**
     * Revoked / used / invalid / not found. The caller signs out. The reason string
     * is passed on to the diagnostic log.
     */
    data class Unrecoverable(val reason: String) : RefreshOutcome
}

/**
 * Map a refresh-path throwable to a [RefreshOutcome]. Pure function over the error's
 * message. An unrecognized message defaults to [RefreshOutcome.Recoverable], so the
 * user stays signed in.
 */
fun classifyRefreshError(throwable: Throwable): RefreshOutcome {
    // A null message becomes empty, which matches no pattern and yields Recoverable.
    val message = throwable.message.orEmpty()
    // Substring checks run in order, so a message containing several codes maps to the first
    // match. For example, already_used wins over invalid.
    return when {
        // Any non-matching message stays Recoverable.
        "refresh_token_already_used" in message -> RefreshOutcome.Unrecoverable("already_used")
        "invalid_refresh_token" in message -> RefreshOutcome.Unrecoverable("invalid")
        "refresh_token_not_found" in message -> RefreshOutcome.Unrecoverable("not_found")
        else -> RefreshOutcome.Recoverable(throwable)
    }
}

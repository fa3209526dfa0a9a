package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.ClientAuthSession

/**
 * Resolves whether the app is in the foreground AND the session is authenticated.
 */
internal class ForegroundAuthenticatedCheck {
    /**
     * Any session other than Authenticated gives false, even in the foreground.
     */
    suspend operator fun invoke(
        isForeground: Boolean,
        session: ClientAuthSession
    ): Boolean = isForeground && session is ClientAuthSession.Authenticated
}

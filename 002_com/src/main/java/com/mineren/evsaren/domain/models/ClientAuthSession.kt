/*
 * Closed set of client authentication states, where only the authenticated and error cases carry
 * data and the rest are single objects.
 */
package com.mineren.evsaren.domain.models

sealed class ClientAuthSession {

    /**
     * refreshToken and expiresAt are nullable, so an authenticated session may lack either.
     */
    data class Authenticated(
        val accessToken: String,
        val refreshToken: String?,
        val expiresAt: Long?,
        val userId: String,
    ) : ClientAuthSession()

    data object Initializing : ClientAuthSession()

    data object LoggedOut : ClientAuthSession()

    data object Expired : ClientAuthSession()

    data class Error(
        val cause: Throwable,
    ) : ClientAuthSession()
}

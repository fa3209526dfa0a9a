/*
 * Session states published through RemoteAuth.currentSession; only Authenticated carries tokens,
 * and its refresh token and expiry may be null.
 */
package com.mineren.evsaren.data.remote

sealed class RemoteAuthSession {
    data object Initializing : RemoteAuthSession()

    data object LoggedOut : RemoteAuthSession()

    data object Expired : RemoteAuthSession()

    data class Error(val cause: Throwable) : RemoteAuthSession()

    data class Authenticated(
        val accessToken: String,
        val refreshToken: String?,
        val expiresAt: Long?,
        val userId: String,
    ) : RemoteAuthSession()
}

/*
 * Maps an authenticated remote session to AuthSession; a missing user id or refresh token becomes
 * empty, a missing expiry 0.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.remote.RemoteAuthSession
import com.mineren.evsaren.domain.models.AuthSession

fun RemoteAuthSession.Authenticated.toAuthSession() =
	AuthSession(
		userId = userId ?: "",
		accessToken = accessToken,
		refreshToken = refreshToken ?: "",
		expiresAt = expiresAt ?: 0L
	)

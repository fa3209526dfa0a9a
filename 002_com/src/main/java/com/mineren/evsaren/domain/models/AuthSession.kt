/*
 * Holds a user's access and refresh tokens together with their expiry time.
 */
package com.mineren.evsaren.domain.models

data class AuthSession(
    val userId: String,
    val accessToken: String,
    val refreshToken: String,
    val expiresAt: Long,
)

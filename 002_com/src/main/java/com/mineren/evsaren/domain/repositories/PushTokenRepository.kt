package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result

/**
 * Service for managing push notification tokens with the server.
 */
interface PushTokenRepository {
    /**
     * Register the current device's push notification token with the server.
     *
     * @return Result indicating success or failure.
     */
    suspend fun registerCurrentToken(deviceKeyId: String): Result<Unit>

    /**
     * Register a specific push notification token with the server.
     *
     * @param token The token to register.
     * @return Result indicating success or failure.
     */
    suspend fun registerToken(
        token: String,
        deviceKeyId: String,
    ): Result<Unit>

    /**
     * Unregister the current device's push notification token from the server.
     *
     * @return Result indicating success or failure.
     */
    suspend fun unregisterCurrentToken(deviceKeyId: String): Result<Unit>
}

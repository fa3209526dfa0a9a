/*
 * Supplies a possibly null push token and a stream of refreshed tokens.
 */
package com.mineren.evsaren.core.notifications

import kotlinx.coroutines.flow.Flow

interface PushTokenClient {
    suspend fun getToken(): String?

    fun observeTokenRefresh(): Flow<String>
}

/*
 * Push token client that never yields a token and never emits refresh events.
 */
package com.mineren.evsaren.core.notifications

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class NoOpPushTokenClient : PushTokenClient {
    override suspend fun getToken(): String? = null

    override fun observeTokenRefresh(): Flow<String> = emptyFlow()
}

/*
 * Reports the device as online by emitting one true value, then completing.
 */
package com.mineren.evsaren.core.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class UnsupportedConnectivityObserver : ConnectivityObserver {
    override fun observeIsOnline(): Flow<Boolean> = flowOf(true)
}

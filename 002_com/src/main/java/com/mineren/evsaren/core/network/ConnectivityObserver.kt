/*
 * Declares a source that exposes connectivity as a Flow of Boolean values.
 */
package com.mineren.evsaren.core.network

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    fun observeIsOnline(): Flow<Boolean>
}

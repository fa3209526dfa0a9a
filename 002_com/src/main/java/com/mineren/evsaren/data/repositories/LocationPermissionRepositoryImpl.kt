/*
 * Publishes the location permission state, reading it again from the client on each app lifecycle
 * emission, and passes requests straight to that client.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.repositories.LocationPermissionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class LocationPermissionRepositoryImpl(
    private val client: LocationPermissionClient,
    private val scope: CoroutineScope,
    private val appLifecycleObserver: AppLifecycleObserver,
) : LocationPermissionRepository {

    /**
     * Eager sharing starts collecting in scope at construction, showing NotDetermined until the
     * first getState returns; mapLatest cancels a read still running when a newer lifecycle value
     * arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val state: StateFlow<LocationPermissionState> = appLifecycleObserver.state
        .mapLatest { client.getState() }
        .stateIn(scope, SharingStarted.Eagerly, LocationPermissionState.NotDetermined)

    /**
     * The result goes only to the caller; state changes on the next lifecycle emission.
     */
    override suspend fun request(level: LocationAccessLevel): LocationPermissionState = client.request(level)
}

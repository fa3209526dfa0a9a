/*
 * Tracks notification permission as a StateFlow refreshed from the client whenever the app
 * lifecycle state emits, and delegates requests to the client.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.domain.repositories.NotificationPermissionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class NotificationPermissionRepositoryImpl(
    private val client: NotificationPermissionClient,
    private val scope: CoroutineScope,
    private val appLifecycleObserver: AppLifecycleObserver,
) : NotificationPermissionRepository {

    /**
     * Collection begins eagerly at construction with NotDetermined as the placeholder; mapLatest
     * drops an unfinished getState when a newer lifecycle value comes in.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val state: StateFlow<NotificationPermissionState> = appLifecycleObserver.state
        .mapLatest { client.getState() }
        .stateIn(scope, SharingStarted.Eagerly, NotificationPermissionState.NotDetermined)

    /**
     * The returned state is not pushed into state, which only updates on the next lifecycle
     * emission.
     */
    override suspend fun request(): NotificationPermissionState = client.request()
}

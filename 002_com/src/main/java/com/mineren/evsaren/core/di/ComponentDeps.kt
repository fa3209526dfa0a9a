/*
 * Adds to CoreDeps the device-facing clients, permission and location repositories, and UI-side
 * services that a component reads. Anything typed as ComponentDeps also satisfies CoreDeps, so it
 * can be passed wherever only core members are needed. An implementation must supply all eleven
 * members here plus every CoreDeps member.
 */
package com.mineren.evsaren.core.di

import com.mineren.evsaren.core.camera.CameraClient
import com.mineren.evsaren.core.lifecycle.AppLifecycleObserver
import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.core.time.TimeTickProvider
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationPermissionRepository
import com.mineren.evsaren.domain.repositories.NotificationPermissionRepository
import com.mineren.evsaren.ui.snackbar.SnackbarService

/**
 * Non-use case deps on top of [CoreDeps].
 */
interface ComponentDeps : CoreDeps {
    /**
     * Location permission, notification permission and device location each appear both as a
     * client here and as a repository below, so a component can take either side.
     */
    val cameraClient: CameraClient
    val locationPermissionClient: LocationPermissionClient
    val deviceLocationClient: DeviceLocationClient
    val notificationPermissionClient: NotificationPermissionClient
    val locationPermissionRepository: LocationPermissionRepository
    val notificationPermissionRepository: NotificationPermissionRepository
    val deviceLocationRepository: DeviceLocationRepository
    val snackbarService: SnackbarService
    val realtimeSession: RealtimeSession
    val appLifecycleObserver: AppLifecycleObserver
    val timeTickProvider: TimeTickProvider
}

package com.mineren.evsaren.root

import com.arkivanov.decompose.ComponentContext
import com.mineren.evsaren.core.camera.CameraClient
import com.mineren.evsaren.core.camera.NoOpCameraClient
import com.mineren.evsaren.core.di.ComponentDepsImpl
import com.mineren.evsaren.core.di.CoreDeps
import com.mineren.evsaren.core.di.CoreDepsImpl
import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.location.UnsupportedDeviceLocationClient
import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.core.notifications.UnsupportedNotificationPermissionClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.core.permissions.UnsupportedLocationPermissionClient

// Top-level factory: bundles the platform clients and core deps into the
// component deps and builds the root component. Clients not passed fall back
// to the unsupported / no-op implementations.
fun DefaultRootComponent(
    componentContext: ComponentContext,
    locationPermissionClient: LocationPermissionClient = UnsupportedLocationPermissionClient(),
    deviceLocationClient: DeviceLocationClient = UnsupportedDeviceLocationClient(),
    notificationPermissionClient: NotificationPermissionClient = UnsupportedNotificationPermissionClient(),
    cameraClient: CameraClient = NoOpCameraClient(),
    coreDeps: CoreDeps = CoreDepsImpl(),
): DefaultRootComponent = DefaultRootComponent(
    componentContext = componentContext,
    deps =
        ComponentDepsImpl(
            componentContext = componentContext,
            locationPermissionClient = locationPermissionClient,
            deviceLocationClient = deviceLocationClient,
            notificationPermissionClient = notificationPermissionClient,
            coreDeps = coreDeps,
            cameraClient = cameraClient,
        ),
)

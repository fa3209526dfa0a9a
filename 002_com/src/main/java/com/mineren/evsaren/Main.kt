package com.mineren.evsaren

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.extensions.compose.lifecycle.LifecycleController
import com.arkivanov.essenty.backhandler.BackDispatcher
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.mineren.evsaren.core.location.UnsupportedDeviceLocationClient
import com.mineren.evsaren.core.network.optionalSetting
import com.mineren.evsaren.core.notifications.UnsupportedNotificationPermissionClient
import com.mineren.evsaren.core.permissions.UnsupportedLocationPermissionClient
import com.mineren.evsaren.root.DefaultRootComponent
import com.mineren.evsaren.root.RootContent
import com.mineren.evsaren.stubs.device.FileDeviceLocationClient
import com.mineren.evsaren.stubs.device.GrantedLocationPermissionClient
import com.mineren.evsaren.stubs.device.GrantedNotificationPermissionClient
import java.nio.file.Path
import javax.swing.SwingUtilities

/**
 * Desktop start: the root component over the real dependencies, shown in one window. The desktop has
 * no location or notification permission; the device stand-ins in stubs/ take their place when their
 * settings are given: `evsaren.device.location` / `EVSAREN_DEVICE_LOCATION` (a file holding
 * "latitude,longitude") and `evsaren.device.notifications` / `EVSAREN_DEVICE_NOTIFICATIONS` (`granted`).
 */
fun main(args: Array<String>) {
    val lifecycle = LifecycleRegistry()
    val backDispatcher = BackDispatcher()
    lateinit var root: DefaultRootComponent
    SwingUtilities.invokeAndWait {
        val locationFile = optionalSetting("evsaren.device.location", "EVSAREN_DEVICE_LOCATION")?.let { Path.of(it) }
        val notificationsGranted = optionalSetting("evsaren.device.notifications", "EVSAREN_DEVICE_NOTIFICATIONS") == "granted"
        root = DefaultRootComponent(
            DefaultComponentContext(lifecycle = lifecycle, backHandler = backDispatcher),
            locationPermissionClient = if (locationFile != null) GrantedLocationPermissionClient() else UnsupportedLocationPermissionClient(),
            deviceLocationClient = locationFile?.let(::FileDeviceLocationClient) ?: UnsupportedDeviceLocationClient(),
            notificationPermissionClient =
                if (notificationsGranted) GrantedNotificationPermissionClient() else UnsupportedNotificationPermissionClient(),
        )
    }
    // A deep link given on the command line opens its screen once signed in.
    args.firstOrNull()?.let(root::handleDeepLink)

    application {
        val windowState = rememberWindowState()
        LifecycleController(lifecycle, windowState)
        Window(
            onCloseRequest = ::exitApplication,
            state = windowState,
            title = "Evsaren",
            // Escape is the window's back key.
            onKeyEvent = { event ->
                (event.type == KeyEventType.KeyUp && event.key == Key.Escape).also { if (it) root.onBackPressed() }
            },
        ) {
            RootContent(root)
        }
    }
}

/*
 * Declares the app's root navigation contract and a factory that builds its default
 * implementation. The contract exposes a stack of Child entries, each wrapping one feature
 * component together with a flag saying whether the top bar is shown. Navigation requests, back
 * presses and deep links all go through the root's methods. The factory gathers the platform
 * clients and core dependencies into one ComponentDepsImpl and hands it to DefaultRootComponent
 * along with the same ComponentContext.
 */
package com.mineren.evsaren.root

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.mineren.evsaren.core.camera.CameraClient
import com.mineren.evsaren.core.camera.NoOpCameraClient
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.di.ComponentDepsImpl
import com.mineren.evsaren.core.di.CoreDeps
import com.mineren.evsaren.core.di.CoreDepsImpl
import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.location.UnsupportedDeviceLocationClient
import com.mineren.evsaren.core.network.ConnectivityObserver
import com.mineren.evsaren.core.network.UnsupportedConnectivityObserver
import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.core.notifications.UnsupportedNotificationPermissionClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.core.permissions.UnsupportedLocationPermissionClient
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.auth.AuthComponent
import com.mineren.evsaren.features.blockedusers.BlockedUsersComponent
import com.mineren.evsaren.features.createzone.CreateZoneComponent
import com.mineren.evsaren.features.joinzone.JoinZoneComponent
import com.mineren.evsaren.features.settings.SettingsComponent
import com.mineren.evsaren.features.splash.SplashComponent
import com.mineren.evsaren.features.submit.SubmitCandyComponent
import com.mineren.evsaren.features.submit.SubmitNoteComponent
import com.mineren.evsaren.features.zone.ZoneContainerComponent
import com.mineren.evsaren.features.zonelist.ZoneListComponent
import com.mineren.evsaren.features.zonewaiting.WaitingReason
import com.mineren.evsaren.features.zonewaiting.ZoneWaitingComponent
import com.mineren.evsaren.ui.snackbar.SnackbarService
import kotlinx.coroutines.flow.StateFlow

/**
 * Root component contract. Owns the nav stack ([Child]). Call [onBackPressed] when the
 * system back button is pressed.
 */
interface RootComponent {
    /**
     * Observable navigation stack whose active entry is the screen to render; the configuration
     * type is star-projected, so the UI sees only Child instances.
     */
    val stack: Value<ChildStack<*, Child>>

    /** Shared snackbar service for displaying transient messages across the app. */
    val snackbarService: SnackbarService

    /** App-level UI state. */
    val uiState: StateFlow<RootScreenState>

    /** Whether the back button should be visible in the top bar. */
    val showBackButton: StateFlow<Boolean>

    /** Platform Crypto implementation for cross-platform crypto operations. */
    val platformCrypto: Crypto

    /**
     * Takes a key that is already decrypted, so any decryption has to happen before this call.
     */
    fun navigateToZone(decryptedZoneKey: DecryptedZoneKey)

    /** Navigate to the Zone List screen. */
    fun navigateToZoneList()

    /**
     * The WaitingReason passed here is handed on with the zone id for the waiting screen.
     */
    fun navigateToZoneWaiting(zoneId: String, waitingReason: WaitingReason)

    fun navigateToCreateZone()

    fun navigateToJoinZone()

    fun navigateToSettings()

    /**
     * Back presses arrive here rather than being handled by each screen.
     */
    fun onBackPressed()

    /** Handle a deep link URL received from the platform. */
    fun handleDeepLink(url: String)

    /** Called with a parsed deep link. */
    fun onDeepLink(config: DeepLinkConfig)

    /**
     * Because Child is sealed, every exhaustive when over it must be updated when a new screen
     * subclass is added.
     */
    sealed class Child {
        // Each subclass fixes this flag: Splash and Auth return false and the other nine return
        // true. The flag is a candidate input for the top bar's visibility alongside
        // showBackButton.
        abstract val showTopBar: Boolean

        // As data classes, two Child entries of the same subclass are equal when their wrapped
        // components are equal.
        data class Splash(val component: SplashComponent) : Child() {
            override val showTopBar = false
        }
        data class Auth(val component: AuthComponent) : Child() {
            override val showTopBar = false
        }
        data class ZoneList(val component: ZoneListComponent) : Child() {
            override val showTopBar = true
        }
        data class CreateZone(val component: CreateZoneComponent) : Child() {
            override val showTopBar = true
        }
        data class JoinZone(val component: JoinZoneComponent) : Child() {
            override val showTopBar = true
        }
        data class ZoneWaiting(val component: ZoneWaitingComponent) : Child() {
            override val showTopBar = true
        }
        data class Zone(val component: ZoneContainerComponent) : Child() {
            override val showTopBar = true
        }
        data class Settings(val component: SettingsComponent) : Child() {
            override val showTopBar = true
        }
        data class BlockedUsers(val component: BlockedUsersComponent) : Child() {
            override val showTopBar = true
        }
        data class SubmitCandy(val component: SubmitCandyComponent) : Child() {
            override val showTopBar = true
        }
        data class SubmitNote(val component: SubmitNoteComponent) : Child() {
            override val showTopBar = true
        }
    }
}

/**
 * Shares its name with the class it builds, so callers can use it like a constructor and pass only
 * a ComponentContext. Each platform client defaults to an Unsupported or NoOp implementation, so a
 * platform without, for example, a camera can omit that argument. The same componentContext goes
 * both to ComponentDepsImpl and to the root, so the dependencies and the root share one context.
 */
fun DefaultRootComponent(
    componentContext: ComponentContext,
    locationPermissionClient: LocationPermissionClient = UnsupportedLocationPermissionClient(),
    deviceLocationClient: DeviceLocationClient = UnsupportedDeviceLocationClient(),
    notificationPermissionClient: NotificationPermissionClient = UnsupportedNotificationPermissionClient(),
    cameraClient: CameraClient = NoOpCameraClient(),
    connectivityObserver: ConnectivityObserver = UnsupportedConnectivityObserver(),
    coreDeps: CoreDeps = CoreDepsImpl(),
): DefaultRootComponent = DefaultRootComponent(
    componentContext = componentContext,
    deps = ComponentDepsImpl(
        componentContext = componentContext,
        locationPermissionClient = locationPermissionClient,
        deviceLocationClient = deviceLocationClient,
        notificationPermissionClient = notificationPermissionClient,
        coreDeps = coreDeps,
        cameraClient = cameraClient,
        connectivityObserver = connectivityObserver,
    ),
)

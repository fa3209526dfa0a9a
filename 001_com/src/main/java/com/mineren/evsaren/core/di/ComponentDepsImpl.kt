package com.mineren.evsaren.core.di

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.camera.CameraClient
import com.mineren.evsaren.core.camera.NoOpCameraClient
import com.mineren.evsaren.core.error.sentryCoroutineExceptionHandler
import com.mineren.evsaren.core.geofence.GeofenceRegistrationOrchestrator
import com.mineren.evsaren.core.lifecycle.AppLifecycleObserverImpl
import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.logging.SentryRealtimeConnectionLogger
import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.core.notifications.UnsupportedNotificationPermissionClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.core.time.DefaultTimeTickProvider
import com.mineren.evsaren.core.time.TimeTickProvider
import com.mineren.evsaren.data.repositories.DeviceLocationRepositoryImpl
import com.mineren.evsaren.data.repositories.LocationPermissionRepositoryImpl
import com.mineren.evsaren.data.repositories.NotificationPermissionRepositoryImpl
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.data.repositories.RealtimeSessionImpl
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationPermissionRepository
import com.mineren.evsaren.domain.repositories.NotificationPermissionRepository
import com.mineren.evsaren.domain.usecases.AccountDeletionOrchestrator
import com.mineren.evsaren.domain.usecases.AccountDeletionOrchestratorImpl
import com.mineren.evsaren.domain.usecases.AutoCheckInOrchestrator
import com.mineren.evsaren.domain.usecases.AutoCheckOutOrchestrator
import com.mineren.evsaren.domain.usecases.CandySyncUseCase
import com.mineren.evsaren.domain.usecases.CandySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.CommentRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.DeviceKeyRepositorySyncUseCase
import com.mineren.evsaren.domain.usecases.DeviceKeyRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.DeviceKeyUserSyncUseCase
import com.mineren.evsaren.domain.usecases.DeviceKeyUserSyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.InteractiveScheduleSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.InviteCodeSyncOrchestrator
import com.mineren.evsaren.domain.usecases.InviteCodeSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.LeaveZoneOrchestrator
import com.mineren.evsaren.domain.usecases.LeaveZoneOrchestratorImpl
import com.mineren.evsaren.domain.usecases.MessageRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.NoteRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.OwnUserSyncUseCase
import com.mineren.evsaren.domain.usecases.OwnUserSyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.PoiCheckInSyncUseCase
import com.mineren.evsaren.domain.usecases.PoiCheckInSyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.PointOfInterestSyncUseCase
import com.mineren.evsaren.domain.usecases.PointOfInterestSyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.PushTokenOrchestrator
import com.mineren.evsaren.domain.usecases.PushTokenOrchestratorImpl
import com.mineren.evsaren.domain.usecases.RealtimeConnectionMonitor
import com.mineren.evsaren.domain.usecases.RealtimeConnectionMonitorImpl
import com.mineren.evsaren.domain.usecases.RealtimeSubscriptionOrchestrator
import com.mineren.evsaren.domain.usecases.RealtimeSubscriptionOrchestratorImpl
import com.mineren.evsaren.domain.usecases.SessionRefreshOrchestrator
import com.mineren.evsaren.domain.usecases.SessionRefreshOrchestratorImpl
import com.mineren.evsaren.domain.usecases.TimezoneUpdateOrchestrator
import com.mineren.evsaren.domain.usecases.TimezoneUpdateOrchestratorImpl
import com.mineren.evsaren.domain.usecases.UserBlockSyncOrchestrator
import com.mineren.evsaren.domain.usecases.UserBlockSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.UserRepositorySyncUseCase
import com.mineren.evsaren.domain.usecases.UserRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.UserSettingsSyncOrchestrator
import com.mineren.evsaren.domain.usecases.UserSettingsSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.UserZoneRepositorySyncUseCase
import com.mineren.evsaren.domain.usecases.UserZoneRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.UserZoneSettingsSyncOrchestrator
import com.mineren.evsaren.domain.usecases.UserZoneSettingsSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.UserZoneZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.UserZoneZoneSyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.ZoneKeyRepositorySyncUseCase
import com.mineren.evsaren.domain.usecases.ZoneKeyRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestIgnoreSyncOrchestrator
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestIgnoreSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestRepositorySyncUseCase
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestRepositorySyncUseCaseImpl
import com.mineren.evsaren.domain.usecases.ZoneRepositorySyncUseCase
import com.mineren.evsaren.domain.usecases.ZoneRepositorySyncUseCaseImpl
import com.mineren.evsaren.ui.snackbar.SnackbarService
import com.mineren.evsaren.ui.snackbar.SnackbarServiceImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Semaphore

/**
 * Concrete [ComponentDeps] and [CoreDeps] implementation. Platform clients and everything bound to
 * the component's Essenty lifecycle (scope, [appLifecycleObserver], repositories and the started
 * sync orchestrators) are created per component; shared dependencies are delegated to [coreDeps].
 */
class ComponentDepsImpl(
    componentContext: ComponentContext,
    locationPermissionClient: LocationPermissionClient,
    deviceLocationClient: DeviceLocationClient,
    notificationPermissionClient: NotificationPermissionClient = UnsupportedNotificationPermissionClient(),
    private val coreDeps: CoreDeps,
    cameraClient: CameraClient = NoOpCameraClient()
) : ComponentDeps, CoreDeps by coreDeps {
    // Platform clients supplied by the hosting component
    override val locationPermissionClient = locationPermissionClient
    /**
     * The constructor arguments are plain parameters, not properties, so each one is re-exposed
     * here to satisfy ComponentDeps. In the initializers below, the bare name refers to the
     * constructor parameter, which shadows this property. The repositories therefore get the
     * passed client whatever the declaration order.
     */
    override val deviceLocationClient = deviceLocationClient
    /**
     * When the host passes no client, this holds UnsupportedNotificationPermissionClient.
     * notificationPermissionRepository and, through it, pushTokenOrchestrator are still built and
     * started on top of it.
     */
    override val notificationPermissionClient = notificationPermissionClient
    /**
     * Defaults to NoOpCameraClient when the host supplies no camera client. Nothing in this class
     * reads it; it is only exposed through ComponentDeps.
     */
    override val cameraClient = cameraClient

    // Component Scope: uses Essenty lifecycle to match screen lifecycle.
    private val ioScope: CoroutineScope = componentContext.coroutineScope(coreDeps.ioContext + SupervisorJob() + sentryCoroutineExceptionHandler)

    // App Lifecycle Observer: Monitors app foreground/background state
    // Uses Essenty lifecycle for screen-level state observation
    override val appLifecycleObserver = AppLifecycleObserverImpl(
        lifecycle = componentContext.lifecycle,
        scope = ioScope
    )

    // Repositories
    override val locationPermissionRepository: LocationPermissionRepository = LocationPermissionRepositoryImpl(
        locationPermissionClient = locationPermissionClient,
        ioScope = ioScope,
        lifecycleObserver = appLifecycleObserver
    )

    /**
     * Built the same way as locationPermissionRepository, on ioScope and appLifecycleObserver.
     * Both of those are declared above, and that order matters: initializers run in declaration
     * order, so referencing them from a line further up would pass null. pushTokenOrchestrator
     * reads this repository while it is being constructed and started, so this declaration must
     * stay above it.
     */
    override val notificationPermissionRepository: NotificationPermissionRepository = NotificationPermissionRepositoryImpl(
        notificationPermissionClient = notificationPermissionClient,
        ioScope = ioScope,
        lifecycleObserver = appLifecycleObserver
    )

    /**
     * Takes the repository built just above rather than the raw client, so it must stay below
     * locationPermissionRepository. It gets no scope of its own. autoCheckInOrchestrator,
     * autoCheckOutOrchestrator and geofenceRegistrationOrchestrator all read this same instance,
     * so a replacement must be assigned here, before they start.
     */
    override val deviceLocationRepository: DeviceLocationRepository = DeviceLocationRepositoryImpl(
        deviceLocationClient = deviceLocationClient,
        locationPermissionRepository = locationPermissionRepository
    )

    /**
     * Built from realtimeDataSource, authRepository and userZoneRepository, which are delegated to
     * coreDeps and so already exist when this initializer runs. Kotlin runs property initializers
     * top to bottom, and every orchestrator below calls start() inside this constructor, so the
     * session must stay declared above all of them. Moving it lower would hand them a null
     * reference while they are being built. The session runs on ioScope, so it ends with this
     * component's lifecycle, not the app's. It is the one session shared by all 21 sync use cases
     * that take syncSemaphore, and those hold at most 3 permits between them.
     */
    override val realtimeSession: RealtimeSession = RealtimeSessionImpl(
        realtimeDataSource = realtimeDataSource,
        authRepository = authRepository,
        userZoneRepository = userZoneRepository,
        scope = ioScope
    )

    // Resume ticks for sync backstop: emits whenever the lifecycle state is foreground.
    private val resumeTrigger: Flow<Unit> = appLifecycleObserver.state
        .filterIsInstance<AppLifecycleState.Foreground>()
        .map { }

    // Limits the sync orchestrators of this component to 3 concurrent catch-up syncs.
    private val syncSemaphore = Semaphore(3)

    /**
     * A new SnackbarServiceImpl is created for each ComponentDepsImpl instead of being taken from
     * coreDeps, so two components never hold the same instance. It has no dependencies here, so
     * its position among the declarations does not matter.
     */
    override val snackbarService: SnackbarService = SnackbarServiceImpl()

    // Time tick provider: periodic ticks on the component scope
    override val timeTickProvider: TimeTickProvider = DefaultTimeTickProvider(ioScope)

    // Realtime subscription orchestrator: subscribes/unsubscribes based on app foreground/background
    private val realtimeSubscriptionOrchestrator: RealtimeSubscriptionOrchestrator =
        RealtimeSubscriptionOrchestratorImpl(
            realtimeDataSource = realtimeDataSource,
            realtimeClient = realtimeClient,
            authRepository = authRepository,
            userZoneRepository = userZoneRepository,
            scope = ioScope,
            lifecycleObserver = appLifecycleObserver
        ).also { it.start() }

    // Realtime connection monitor: watches the realtime session together with lifecycle transitions
    // and reports connection events to Sentry.
    private val realtimeConnectionMonitor: RealtimeConnectionMonitor = RealtimeConnectionMonitorImpl(
        realtimeSession = realtimeSession,
        authRepository = authRepository,
        lifecycleObserver = appLifecycleObserver,
        scope = ioScope,
        logger = SentryRealtimeConnectionLogger()
    ).also { it.start() }

    // Session refresh orchestrator: refreshes the auth session driven by the app lifecycle.
    private val sessionRefreshOrchestrator: SessionRefreshOrchestrator = SessionRefreshOrchestratorImpl(
        sessionRefresher = sessionRefresher,
        authRepository = authRepository,
        lifecycleObserver = appLifecycleObserver,
        scope = ioScope
    ).also { it.start() }

    // User Repository Sync UseCase: automatically triggers repository refresh when realtime events arrive
    private val userRepositorySyncUseCase: UserRepositorySyncUseCase = UserRepositorySyncUseCaseImpl(
        userRepository = userRepository,
        syncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        scope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    ).also { it.start() }

    // Own User Sync UseCase: keeps the signed-in user's own profile in the local cache up to date.
    private val ownUserSyncUseCase: OwnUserSyncUseCase = OwnUserSyncUseCaseImpl(
        userRepository = userRepository,
        syncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    ).also { it.start() }

    // User Zone Repository Sync UseCase: automatically triggers repository refresh when realtime events arrive
    private val userZoneRepositorySyncUseCase: UserZoneRepositorySyncUseCase =
        UserZoneRepositorySyncUseCaseImpl(
            userZoneRepository = userZoneRepository,
            syncRepository = changeSyncRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // User Zone Zone Sync UseCase: syncs user zone rows through zone-scoped change events
    private val userZoneZoneSyncUseCase: UserZoneZoneSyncUseCase =
        UserZoneZoneSyncUseCaseImpl(
            userZoneRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Zone Repository Sync UseCase: automatically triggers repository refresh when realtime events arrive
    private val zoneRepositorySyncUseCase: ZoneRepositorySyncUseCase =
        ZoneRepositorySyncUseCaseImpl(
            zoneRepository = zoneRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Device Key Repository Sync UseCase: refreshes the device key cache across the current
    // user's zones.
    private val deviceKeyRepositorySyncUseCase: DeviceKeyRepositorySyncUseCase = DeviceKeyRepositorySyncUseCaseImpl(
        deviceKeyRepository = deviceKeyRepository,
        syncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        scope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    ).also { it.start() }

    // Device Key User Sync UseCase: user-scoped sync of device keys.
    private val deviceKeyUserSyncUseCase: DeviceKeyUserSyncUseCase = DeviceKeyUserSyncUseCaseImpl(
        deviceKeyRepository = deviceKeyRepository,
        syncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        scope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    ).also { it.start() }

    // Zone Key Repository Sync UseCase: automatically triggers repository refresh when realtime events arrive
    private val zoneKeyRepositorySyncUseCase: ZoneKeyRepositorySyncUseCase =
        ZoneKeyRepositorySyncUseCaseImpl(
            zoneKeyRepository = zoneKeyRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // POI Check-In Sync UseCase: realtime + catch-up sync for POI check-ins.
    private val poiCheckInSyncUseCase: PoiCheckInSyncUseCase =
        PoiCheckInSyncUseCaseImpl(
            poiCheckInRepository = poiCheckInRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Zone Key Request Repository Sync UseCase: realtime + catch-up sync for zone key requests.
    private val zoneKeyRequestRepositorySyncUseCase: ZoneKeyRequestRepositorySyncUseCase =
        ZoneKeyRequestRepositorySyncUseCaseImpl(
            zoneKeyRequestRepository = zoneKeyRequestRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Zone Key Request Ignore Sync Orchestrator: realtime + catch-up sync for ignored zone key requests.
    private val zoneKeyRequestIgnoreSyncOrchestrator: ZoneKeyRequestIgnoreSyncOrchestrator =
        ZoneKeyRequestIgnoreSyncOrchestratorImpl(
            zoneKeyRequestIgnoreRepository = zoneKeyRequestIgnoreRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Message Repository Sync UseCase: automatically triggers repository refresh when realtime events arrive
    private val messageRepositorySyncUseCase =
        MessageRepositorySyncUseCaseImpl(
            messageRepository = messageRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Interactive Schedule Sync Orchestrator: syncs the current user's interactive schedule.
    private val interactiveScheduleSyncOrchestrator =
        InteractiveScheduleSyncOrchestratorImpl(
            interactiveScheduleRepository = interactiveScheduleRepository,
            syncRepository = changeSyncRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Candy Sync UseCase: realtime + catch-up sync for candy.
    private val candySyncUseCase: CandySyncUseCase =
        CandySyncUseCaseImpl(
            candyRepository = candyRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Push Token Orchestrator: registers the platform push token for this device through
    // [PushTokenRepository] depending on session and notification permission.
    private val pushTokenOrchestrator: PushTokenOrchestrator =
        PushTokenOrchestratorImpl(
            pushTokenClient = pushTokenClient,
            pushTokenRepository = pushTokenRepository,
            notificationPermissionRepository = notificationPermissionRepository,
            remoteAuth = remoteAuth,
            deviceKeyRepository = deviceKeyRepository,
            scope = ioScope
        ).also { it.start() }

    // User Settings Sync Orchestrator: realtime + foreground-resume catch-up for user_settings
    // (multi-device settings sync).
    private val userSettingsSyncOrchestrator: UserSettingsSyncOrchestrator =
        UserSettingsSyncOrchestratorImpl(
            userSettingsRepository = userSettingsRepository,
            syncRepository = changeSyncRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // User Block Sync Orchestrator: realtime + foreground-resume catch-up for user_blocks (blocking).
    private val userBlockSyncOrchestrator: UserBlockSyncOrchestrator =
        UserBlockSyncOrchestratorImpl(
            userBlockRepository = userBlockRepository,
            syncRepository = changeSyncRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Timezone Update Orchestrator: updates user timezone in background
    private val timezoneUpdateOrchestrator: TimezoneUpdateOrchestrator =
        TimezoneUpdateOrchestratorImpl(
            userSettingsRepository = userSettingsRepository,
            appLifecycleObserver = appLifecycleObserver,
            ioScope = ioScope
        ).also { it.start() }

    // Note Repository Sync UseCase: automatically triggers repository refresh when realtime events arrive
    private val noteRepositorySyncUseCase =
        NoteRepositorySyncUseCaseImpl(
            noteRepository = noteRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Comment Repository Sync UseCase: refreshes comments when realtime events arrive during sync
    private val commentRepositorySyncUseCase =
        CommentRepositorySyncUseCaseImpl(
            commentRepository = commentRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // POI Sync UseCase: realtime + catch-up sync for points of interest
    private val pointOfInterestSyncUseCase: PointOfInterestSyncUseCase =
        PointOfInterestSyncUseCaseImpl(
            pointOfInterestRepository = pointOfInterestRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Auto-Check-In Orchestrator: checks the user in at nearby eligible POIs,
    // honouring per-zone settings and feature flags.
    private val autoCheckInOrchestrator =
        AutoCheckInOrchestrator(
            authRepository = authRepository,
            userZoneRepository = userZoneRepository,
            deviceLocationRepository = deviceLocationRepository,
            pointOfInterestRepository = pointOfInterestRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            poiCheckInUseCase = poiCheckInUseCase,
            getEligibleCheckInPoisUseCase = getEligibleCheckInPoisUseCase,
            userZoneSettingsRepository = userZoneSettingsRepository,
            scope = ioScope,
            featureFlags = featureFlags,
        ).also { it.start() }

    // Auto-Check-Out Orchestrator: Periodically checks if user is too far from checked-in POIs
    private val autoCheckOutOrchestrator =
        AutoCheckOutOrchestrator(
            authRepository = authRepository,
            userZoneRepository = userZoneRepository,
            deviceLocationRepository = deviceLocationRepository,
            poiCheckInRepository = poiCheckInRepository,
            getCheckInsToExitUseCase = getCheckInsToExitUseCase,
            scope = ioScope,
        ).also { it.start() }

    // Geofence Registration Orchestrator: keeps registered geofences in sync with cached POIs
    // and the device location.
    private val geofenceRegistrationOrchestrator =
        GeofenceRegistrationOrchestrator(
            geofenceClient = geofenceClient,
            geofenceRegionSelector = geofenceRegionSelector,
            authRepository = authRepository,
            deviceLocationRepository = deviceLocationRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            pointOfInterestRepository = pointOfInterestRepository,
            scope = ioScope,
        ).also { it.start() }

    // User Zone Settings Sync Orchestrator: Realtime + catch-up sync for user_zone_settings
    private val userZoneSettingsSyncOrchestrator: UserZoneSettingsSyncOrchestrator =
        UserZoneSettingsSyncOrchestratorImpl(
            userZoneSettingsRepository = userZoneSettingsRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }

    // Account Deletion Orchestrator: runs the account-deletion flow in the background.
    private val accountDeletionOrchestrator: AccountDeletionOrchestrator =
        AccountDeletionOrchestratorImpl(
            userRepository = userRepository,
            userZoneRepository = userZoneRepository,
            signOutUseCase = signOutUseCase,
            deviceRepository = deviceRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            scope = ioScope
        ).also { it.start() }

    // Leave Zone Orchestrator: cleans up local state, such as decrypted zone keys,
    // for zones the user no longer belongs to.
    private val leaveZoneOrchestrator: LeaveZoneOrchestrator =
        LeaveZoneOrchestratorImpl(
            authRepository = authRepository,
            userZoneRepository = userZoneRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            scope = ioScope
        ).also { it.start() }

    // Invite Code Sync Orchestrator: Realtime subscription + catch-up sync for invite codes
    private val inviteCodeSyncOrchestrator: InviteCodeSyncOrchestrator =
        InviteCodeSyncOrchestratorImpl(
            inviteCodeRepository = inviteCodeRepository,
            syncRepository = zoneChangeSyncRepository,
            userZoneRepository = userZoneRepository,
            realtimeSession = realtimeSession,
            scope = ioScope,
            resumeTrigger = resumeTrigger,
            syncSemaphore = syncSemaphore
        ).also { it.start() }
}

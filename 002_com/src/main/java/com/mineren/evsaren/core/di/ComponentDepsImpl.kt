/*
 * Builds the component-level dependency graph on top of a CoreDeps instance, wiring platform
 * clients into repositories and then creating and starting a long list of sync use cases and
 * orchestrators as the object is constructed. Kotlin initializes properties top to bottom, so each
 * property can only use ones declared above it, and every also { it.start() } runs during
 * construction in that order. All background work shares one lifecycle-bound ioScope, one
 * RealtimeSession, one trigger flow driven by the Resumed state and one three-permit semaphore, so
 * those shared values must stay declared before the components that use them.
 */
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
import com.mineren.evsaren.core.network.ConnectivityObserver
import com.mineren.evsaren.core.network.UnsupportedConnectivityObserver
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
import com.mineren.evsaren.domain.usecases.EventAttendeeSyncOrchestrator
import com.mineren.evsaren.domain.usecases.EventAttendeeSyncOrchestratorImpl
import com.mineren.evsaren.domain.usecases.EventSyncOrchestrator
import com.mineren.evsaren.domain.usecases.EventSyncOrchestratorImpl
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
import com.mineren.evsaren.domain.usecases.UserLocationSyncUseCase
import com.mineren.evsaren.domain.usecases.UserLocationSyncUseCaseImpl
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
 * Names used below but not declared here, such as authRepository, userZoneRepository or
 * realtimeDataSource, are inherited members, and those of CoreDeps are forwarded to coreDeps by
 * interface delegation. The three defaulted parameters let a platform omit notification
 * permission, camera or connectivity support and receive the Unsupported or NoOp variants instead.
 * ioScope is built with a SupervisorJob, so one failing child coroutine does not cancel the
 * sibling orchestrators sharing the scope. Constructing the class is enough to begin all
 * background work, because each orchestrator's start() is invoked from its own initializer.
 */
internal class ComponentDepsImpl(
    componentContext: ComponentContext,
    override val locationPermissionClient: LocationPermissionClient,
    override val deviceLocationClient: DeviceLocationClient,
    override val notificationPermissionClient: NotificationPermissionClient = UnsupportedNotificationPermissionClient(),
    private val coreDeps: CoreDeps,
    override val cameraClient: CameraClient = NoOpCameraClient(),
    private val connectivityObserver: ConnectivityObserver = UnsupportedConnectivityObserver(),
) : ComponentDeps, CoreDeps by coreDeps {

    // I/O scope tied to the component's lifecycle.
    // The Sentry exception handler reports unhandled exceptions that escape a launch body.
    private val ioScope: CoroutineScope = componentContext.coroutineScope(
        coreDeps.ioContext + SupervisorJob() + sentryCoroutineExceptionHandler,
    )

    // Single source of truth for foreground/background lifecycle state,
    // shared by the repositories and orchestrators below.
    override val appLifecycleObserver: AppLifecycleObserverImpl = AppLifecycleObserverImpl(
        lifecycle = componentContext.lifecycle,
        scope = ioScope,
    )

    /**
     * Takes ioScope and appLifecycleObserver, so both must already be initialized; moving this
     * declaration above either of them would break construction.
     */
    override val locationPermissionRepository: LocationPermissionRepository =
        LocationPermissionRepositoryImpl(locationPermissionClient, ioScope, appLifecycleObserver)

    /**
     * Built the same way as the location permission repository but over
     * notificationPermissionClient, which defaults to the unsupported client;
     * pushTokenOrchestrator reads this repository further down.
     */
    override val notificationPermissionRepository: NotificationPermissionRepository =
        NotificationPermissionRepositoryImpl(notificationPermissionClient, ioScope, appLifecycleObserver)

    /**
     * Depends on locationPermissionRepository rather than the raw permission client, so it must
     * stay below that declaration; the auto check-in, auto check-out and geofence orchestrators
     * all receive this one instance.
     */
    override val deviceLocationRepository: DeviceLocationRepository =
        DeviceLocationRepositoryImpl(deviceLocationClient, locationPermissionRepository)

    // Single wrapper over the realtime data source, shared by the sync use cases below.
    override val realtimeSession: RealtimeSession = RealtimeSessionImpl(
        realtimeDataSource = realtimeDataSource,
        authRepository = authRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
    )

    // resumeTrigger fires on every foreground return. syncSemaphore caps concurrent
    // in-flight sync tasks.
    private val resumeTrigger: Flow<Unit> = appLifecycleObserver.state
        .filterIsInstance<AppLifecycleState.Resumed>()
        .map { }

    /**
     * One instance is shared by all twenty-four components that receive it, so the limit of three
     * applies to them together, not to each. If a resume made every one of them start work at once
     * and each held a permit while running, three would proceed and the other twenty-one would
     * suspend until permits were released.
     */
    private val syncSemaphore = Semaphore(3)

    // Single SnackbarService shared by the components.
    override val snackbarService: SnackbarService = SnackbarServiceImpl()

    // Shared ticker for the entire app, running in ioScope.
    override val timeTickProvider: TimeTickProvider = DefaultTimeTickProvider(ioScope)

    // Started before the sync use cases that rely on realtime.
    private val realtimeSubscriptionOrchestrator: RealtimeSubscriptionOrchestrator = RealtimeSubscriptionOrchestratorImpl(
        realtimeDataSource = realtimeDataSource,
        realtimeClient = realtimeClient,
        authRepository = authRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        lifecycleObserver = appLifecycleObserver,
    ).also { it.start() }

    // Monitors the realtime connection and logs its state to Sentry.
    private val realtimeConnectionMonitor: RealtimeConnectionMonitor = RealtimeConnectionMonitorImpl(
        realtimeSession = realtimeSession,
        authRepository = authRepository,
        lifecycleObserver = appLifecycleObserver,
        ioScope = ioScope,
        logger = SentryRealtimeConnectionLogger(),
    ).also { it.start() }

    // Coordinates session refresh with auth state and app lifecycle.
    private val sessionRefreshOrchestrator: SessionRefreshOrchestrator = SessionRefreshOrchestratorImpl(
        sessionRefresher = sessionRefresher,
        authRepository = authRepository,
        lifecycleObserver = appLifecycleObserver,
        ioScope = ioScope,
    ).also { it.start() }

    /**
     * First of the resume-driven sync use cases. It pairs userRepository with
     * zoneChangeSyncRepository and userZoneRepository, the parameter shape most of the sync
     * components below follow.
     */
    private val userRepositorySyncUseCase: UserRepositorySyncUseCase = UserRepositorySyncUseCaseImpl(
        userRepository = userRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * This one gets changeSyncRepository instead of zoneChangeSyncRepository; the same applies to
     * the userZoneRepository, deviceKeyUser, interactiveSchedule, userSettings and userBlock sync
     * components, six in total.
     */
    private val ownUserSyncUseCase: OwnUserSyncUseCase = OwnUserSyncUseCaseImpl(
        userRepository = userRepository,
        changeSyncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Here userZoneRepository is the repository being synced, not an extra input, and it is paired
     * with changeSyncRepository like ownUserSyncUseCase.
     */
    private val userZoneRepositorySyncUseCase: UserZoneRepositorySyncUseCase = UserZoneRepositorySyncUseCaseImpl(
        userZoneRepository = userZoneRepository,
        changeSyncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * The same userZoneRepository fills both the first, positional parameter and
     * userZoneRepositoryForZones; Kotlin accepts the positional argument before the named ones
     * because it sits in the first parameter's position.
     */
    private val userZoneZoneSyncUseCase: UserZoneZoneSyncUseCase = UserZoneZoneSyncUseCaseImpl(
        userZoneRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepositoryForZones = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Zone data follows the zone-based pattern: zoneChangeSyncRepository together with
     * userZoneRepository, plus the shared session, trigger and semaphore.
     */
    private val zoneRepositorySyncUseCase: ZoneRepositorySyncUseCase = ZoneRepositorySyncUseCaseImpl(
        zoneRepository = zoneRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * deviceKeyRepository is synced by two components with different inputs: here through
     * zoneChangeSyncRepository and userZoneRepository, and next in deviceKeyUserSyncUseCase
     * through changeSyncRepository. pushTokenOrchestrator also receives it.
     */
    private val deviceKeyRepositorySyncUseCase: DeviceKeyRepositorySyncUseCase = DeviceKeyRepositorySyncUseCaseImpl(
        deviceKeyRepository = deviceKeyRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Second consumer of deviceKeyRepository, using changeSyncRepository without
     * userZoneRepository; its start() is called after the zone-based device key sync because of
     * declaration order.
     */
    private val deviceKeyUserSyncUseCase: DeviceKeyUserSyncUseCase = DeviceKeyUserSyncUseCaseImpl(
        deviceKeyRepository = deviceKeyRepository,
        changeSyncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * zoneKeyRepository is synced here; decryptedZoneKeyRepository is a separate member passed
     * only to the check-in, geofence, account deletion and leave-zone orchestrators.
     */
    private val zoneKeyRepositorySyncUseCase: ZoneKeyRepositorySyncUseCase = ZoneKeyRepositorySyncUseCaseImpl(
        zoneKeyRepository = zoneKeyRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * autoCheckOutOrchestrator below also receives poiCheckInRepository, so check-in data is
     * consumed both here and by the auto check-out logic.
     */
    private val poiCheckInSyncUseCase: PoiCheckInSyncUseCase = PoiCheckInSyncUseCaseImpl(
        poiCheckInRepository = poiCheckInRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Syncs userLocationRepository through the zone-based pattern; it is distinct from
     * deviceLocationRepository, which wraps the platform location client and goes to none of the
     * sync components.
     */
    private val userLocationSyncUseCase: UserLocationSyncUseCase = UserLocationSyncUseCaseImpl(
        userLocationRepository = userLocationRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Zone key requests and their ignore records are synced by two separate components, this one
     * and the next, each with its own repository but the same zone-based inputs.
     */
    private val zoneKeyRequestRepositorySyncUseCase: ZoneKeyRequestRepositorySyncUseCase = ZoneKeyRequestRepositorySyncUseCaseImpl(
        zoneKeyRequestRepository = zoneKeyRequestRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Named as an orchestrator but built with exactly the zone-based sync parameter set, including
     * resumeTrigger and the shared three-permit syncSemaphore.
     */
    private val zoneKeyRequestIgnoreSyncOrchestrator: ZoneKeyRequestIgnoreSyncOrchestrator = ZoneKeyRequestIgnoreSyncOrchestratorImpl(
        zoneKeyRequestIgnoreRepository = zoneKeyRequestIgnoreRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * With no declared type, the property has the inferred MessageRepositorySyncUseCaseImpl type;
     * start() is still invoked from the initializer like the typed ones.
     */
    private val messageRepositorySyncUseCase = MessageRepositorySyncUseCaseImpl(
        messageRepository = messageRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Like messageRepositorySyncUseCase it relies on type inference, and like ownUserSyncUseCase
     * it pairs its repository with changeSyncRepository rather than the zone-based inputs.
     */
    private val interactiveScheduleSyncOrchestrator = InteractiveScheduleSyncOrchestratorImpl(
        interactiveScheduleRepository = interactiveScheduleRepository,
        changeSyncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Follows the zone-based sync pattern for candyRepository; its place in the list only decides
     * when its start() is called during construction.
     */
    private val candySyncUseCase: CandySyncUseCase = CandySyncUseCaseImpl(
        candyRepository = candyRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Takes no resumeTrigger, syncSemaphore or realtimeSession, so the shared sync semaphore does
     * not apply to it. It needs notificationPermissionRepository from above and
     * deviceKeyRepository, alongside the inherited pushTokenClient, pushTokenRepository and
     * remoteAuth.
     */
    private val pushTokenOrchestrator: PushTokenOrchestrator = PushTokenOrchestratorImpl(
        pushTokenClient = pushTokenClient,
        pushTokenRepository = pushTokenRepository,
        notificationPermissionRepository = notificationPermissionRepository,
        remoteAuth = remoteAuth,
        deviceKeyRepository = deviceKeyRepository,
        ioScope = ioScope,
    ).also { it.start() }

    /**
     * userSettingsRepository is synced here and is also handed to timezoneUpdateOrchestrator just
     * below, which gets no resume trigger or semaphore.
     */
    private val userSettingsSyncOrchestrator: UserSettingsSyncOrchestrator = UserSettingsSyncOrchestratorImpl(
        userSettingsRepository = userSettingsRepository,
        changeSyncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * User blocks sync with changeSyncRepository, the same shape as ownUserSyncUseCase and
     * userSettingsSyncOrchestrator.
     */
    private val userBlockSyncOrchestrator: UserBlockSyncOrchestrator = UserBlockSyncOrchestratorImpl(
        userBlockRepository = userBlockRepository,
        changeSyncRepository = changeSyncRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Receives appLifecycleObserver itself rather than the derived resumeTrigger, so it has access
     * to every lifecycle state, not only Resumed; without a semaphore its work is not limited by
     * the three sync permits.
     */
    private val timezoneUpdateOrchestrator: TimezoneUpdateOrchestrator = TimezoneUpdateOrchestratorImpl(
        userSettingsRepository = userSettingsRepository,
        appLifecycleObserver = appLifecycleObserver,
        ioScope = ioScope,
    ).also { it.start() }

    /**
     * Notes sync through the zone-based pattern with an inferred Impl type, like messages and
     * comments.
     */
    private val noteRepositorySyncUseCase = NoteRepositorySyncUseCaseImpl(
        noteRepository = noteRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Comments use the same zone-based inputs and inferred type as notes; the two components share
     * nothing beyond the common inputs passed here.
     */
    private val commentRepositorySyncUseCase = CommentRepositorySyncUseCaseImpl(
        commentRepository = commentRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * pointOfInterestRepository is synced here and also given to the auto check-in and geofence
     * orchestrators, which are declared later, so their start() runs after this one's.
     */
    private val pointOfInterestSyncUseCase: PointOfInterestSyncUseCase = PointOfInterestSyncUseCaseImpl(
        pointOfInterestRepository = pointOfInterestRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Events and event attendees are synced by two separate zone-based components that receive
     * identical inputs apart from their repository.
     */
    private val eventSyncOrchestrator: EventSyncOrchestrator = EventSyncOrchestratorImpl(
        eventRepository = eventRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Last sync component before the location-driven orchestrators; it uses the same zone-based
     * parameter set as eventSyncOrchestrator.
     */
    private val eventAttendeeSyncOrchestrator: EventAttendeeSyncOrchestrator = EventAttendeeSyncOrchestratorImpl(
        eventAttendeeRepository = eventAttendeeRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    // Auto check-in, driven by location, zone keys, connectivity and feature flags.
    private val autoCheckInOrchestrator = AutoCheckInOrchestrator(
        authRepository = authRepository,
        userZoneRepository = userZoneRepository,
        deviceLocationRepository = deviceLocationRepository,
        pointOfInterestRepository = pointOfInterestRepository,
        decryptedZoneKeyRepository = decryptedZoneKeyRepository,
        poiCheckInUseCase = poiCheckInUseCase,
        getEligibleCheckInPoisUseCase = getEligibleCheckInPoisUseCase,
        userZoneSettingsRepository = userZoneSettingsRepository,
        connectivityObserver = connectivityObserver,
        scope = ioScope,
        featureFlags = featureFlags,
    ).also { it.start() }

    /**
     * A concrete class taking a scope and no lifecycle, realtime or semaphore inputs; it combines
     * deviceLocationRepository with poiCheckInRepository and the inherited
     * getCheckInsToExitUseCase.
     */
    private val autoCheckOutOrchestrator = AutoCheckOutOrchestrator(
        authRepository = authRepository,
        userZoneRepository = userZoneRepository,
        deviceLocationRepository = deviceLocationRepository,
        poiCheckInRepository = poiCheckInRepository,
        getCheckInsToExitUseCase = getCheckInsToExitUseCase,
        scope = ioScope,
    ).also { it.start() }

    /**
     * Uses geofenceClient and geofenceRegionSelector together with device location, decrypted zone
     * keys and points of interest, all declared or inherited before this point; coroutines it
     * launches in ioScope are cancelled when the component's lifecycle ends.
     */
    private val geofenceRegistrationOrchestrator = GeofenceRegistrationOrchestrator(
        geofenceClient = geofenceClient,
        geofenceRegionSelector = geofenceRegionSelector,
        authRepository = authRepository,
        deviceLocationRepository = deviceLocationRepository,
        decryptedZoneKeyRepository = decryptedZoneKeyRepository,
        pointOfInterestRepository = pointOfInterestRepository,
        scope = ioScope,
    ).also { it.start() }

    /**
     * Declared after autoCheckInOrchestrator, which already reads userZoneSettingsRepository, so
     * auto check-in is started before this sync component.
     */
    private val userZoneSettingsSyncOrchestrator: UserZoneSettingsSyncOrchestrator = UserZoneSettingsSyncOrchestratorImpl(
        userZoneSettingsRepository = userZoneSettingsRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }

    /**
     * Takes signOutUseCase and deviceRepository in addition to user and zone data, and none of the
     * shared sync inputs, so the three-permit semaphore does not apply to it.
     */
    private val accountDeletionOrchestrator: AccountDeletionOrchestrator = AccountDeletionOrchestratorImpl(
        userRepository = userRepository,
        userZoneRepository = userZoneRepository,
        signOutUseCase = signOutUseCase,
        deviceRepository = deviceRepository,
        decryptedZoneKeyRepository = decryptedZoneKeyRepository,
        ioScope = ioScope,
    ).also { it.start() }

    /**
     * Shares authRepository, userZoneRepository and decryptedZoneKeyRepository with the account
     * deletion orchestrator above but receives no sign-out or device inputs.
     */
    private val leaveZoneOrchestrator: LeaveZoneOrchestrator = LeaveZoneOrchestratorImpl(
        authRepository = authRepository,
        userZoneRepository = userZoneRepository,
        decryptedZoneKeyRepository = decryptedZoneKeyRepository,
        ioScope = ioScope,
    ).also { it.start() }

    /**
     * Final zone-based sync component; any property added after it would be initialized, and
     * started, only after every component above has had start() called.
     */
    private val inviteCodeSyncOrchestrator: InviteCodeSyncOrchestrator = InviteCodeSyncOrchestratorImpl(
        inviteCodeRepository = inviteCodeRepository,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        realtimeSession = realtimeSession,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    ).also { it.start() }
}

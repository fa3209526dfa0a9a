/*
 * Builds the app's whole dependency graph in one constructor. Platform clients, coroutine
 * contexts, storage, crypto and an optional Supabase client come in as parameters, with no-op or
 * platform defaults; every other dependency is a property initialized from properties declared
 * above it. Kotlin runs property initializers top to bottom, so the declaration order is the
 * dependency order. Single shared instances of the Supabase client, remote and local databases,
 * auth repository, crypto wrapper and the two change-sync repositories flow into the repositories,
 * which in turn feed the use cases and the geofence handler. Several components start background
 * work on appScope while the constructor is still running.
 */
package com.mineren.evsaren.core.di

import com.mineren.evsaren.core.auth.SessionRefresher
import com.mineren.evsaren.core.auth.SessionRefresherImpl
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.PlatformCryptoWrapper
import com.mineren.evsaren.core.error.sentryCoroutineExceptionHandler
import com.mineren.evsaren.core.featureflags.FeatureFlags
import com.mineren.evsaren.core.featureflags.FeatureFlagsImpl
import com.mineren.evsaren.core.geofence.CheckInPromptPresenter
import com.mineren.evsaren.core.geofence.GeofenceClient
import com.mineren.evsaren.core.geofence.GeofenceHandler
import com.mineren.evsaren.core.geofence.GeofenceHandlerImpl
import com.mineren.evsaren.core.geofence.GeofenceRegionSelector
import com.mineren.evsaren.core.geofence.NoOpGeofenceClient
import com.mineren.evsaren.core.geofence.NoopCheckInPromptPresenter
import com.mineren.evsaren.core.geofence.RetryingGeofenceHandler
import com.mineren.evsaren.core.network.RealtimeAccessTokenSource
import com.mineren.evsaren.core.network.createSupabase
import com.mineren.evsaren.core.notifications.NoOpPushTokenClient
import com.mineren.evsaren.core.notifications.PushTokenClient
import com.mineren.evsaren.core.permissions.LocationPermissionChecker
import com.mineren.evsaren.core.permissions.UnsupportedLocationPermissionChecker
import com.mineren.evsaren.core.platform.platformName
import com.mineren.evsaren.core.storage.ObservableSecureStorageImpl
import com.mineren.evsaren.core.storage.PlatformSecureStorage
import com.mineren.evsaren.core.storage.SecureStorage
import com.mineren.evsaren.data.local.DatabaseProvider
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.SqlDelightLocalDatabase
import com.mineren.evsaren.data.managers.ZoneKeyManagerImpl
import com.mineren.evsaren.data.realtime.RealtimeDataSource
import com.mineren.evsaren.data.realtime.SupabaseRealtimeDataSource
import com.mineren.evsaren.data.remote.CandyStorageClient
import com.mineren.evsaren.data.remote.RealtimeClient
import com.mineren.evsaren.data.remote.RemoteAuth
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.SupabaseCandyStorageClient
import com.mineren.evsaren.data.remote.SupabaseRealtimeClient
import com.mineren.evsaren.data.remote.SupabaseRemoteAuth
import com.mineren.evsaren.data.remote.SupabaseRemoteDatabase
import com.mineren.evsaren.data.repositories.AuthRepositoryImpl
import com.mineren.evsaren.data.repositories.CandyRepositoryImpl
import com.mineren.evsaren.data.repositories.ChangeSyncRepositoryImpl
import com.mineren.evsaren.data.repositories.CommentRepositoryImpl
import com.mineren.evsaren.data.repositories.ContentReportRepositoryImpl
import com.mineren.evsaren.data.repositories.DecryptedZoneKeyRepositoryImpl
import com.mineren.evsaren.data.repositories.DeviceKeyRepositoryImpl
import com.mineren.evsaren.data.repositories.DeviceRepositoryImpl
import com.mineren.evsaren.data.repositories.InteractiveScheduleRepositoryImpl
import com.mineren.evsaren.data.repositories.InviteCodeRepositoryImpl
import com.mineren.evsaren.data.repositories.MessageRepositoryImpl
import com.mineren.evsaren.data.repositories.NoteRepositoryImpl
import com.mineren.evsaren.data.repositories.PoiCheckInRepositoryImpl
import com.mineren.evsaren.data.repositories.EventAttendeeRepositoryImpl
import com.mineren.evsaren.data.repositories.EventRepositoryImpl
import com.mineren.evsaren.data.repositories.PointOfInterestRepositoryImpl
import com.mineren.evsaren.data.repositories.PushTokenRepositoryImpl
import com.mineren.evsaren.data.repositories.StatusRepositoryImpl
import com.mineren.evsaren.data.repositories.UserBlockRepositoryImpl
import com.mineren.evsaren.data.repositories.UserLocationRepositoryImpl
import com.mineren.evsaren.data.repositories.UserPreferencesRepositoryImpl
import com.mineren.evsaren.data.repositories.UserRepositoryImpl
import com.mineren.evsaren.data.repositories.UserSettingsRepositoryImpl
import com.mineren.evsaren.data.repositories.UserZoneRepositoryImpl
import com.mineren.evsaren.data.repositories.UserZoneSettingsRepositoryImpl
import com.mineren.evsaren.data.repositories.ZoneChangeSyncRepositoryImpl
import com.mineren.evsaren.data.repositories.ZoneKeyRepositoryImpl
import com.mineren.evsaren.data.repositories.ZoneKeyRequestIgnoreRepositoryImpl
import com.mineren.evsaren.data.repositories.ZoneKeyRequestRepositoryImpl
import com.mineren.evsaren.data.repositories.ZoneRepositoryImpl
import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.CandyRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.CommentRepository
import com.mineren.evsaren.domain.repositories.ContentReportRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceRepository
import com.mineren.evsaren.domain.repositories.InteractiveScheduleRepository
import com.mineren.evsaren.domain.repositories.InviteCodeRepository
import com.mineren.evsaren.domain.repositories.MessageRepository
import com.mineren.evsaren.domain.repositories.NoteRepository
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
import com.mineren.evsaren.domain.repositories.EventAttendeeRepository
import com.mineren.evsaren.domain.repositories.EventRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.PushTokenRepository
import com.mineren.evsaren.domain.repositories.StatusRepository
import com.mineren.evsaren.domain.repositories.UserBlockRepository
import com.mineren.evsaren.domain.repositories.UserLocationRepository
import com.mineren.evsaren.domain.repositories.UserPreferencesRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.UserSettingsRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestIgnoreRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import com.mineren.evsaren.domain.usecases.ComputePromptBannerUseCase
import com.mineren.evsaren.domain.usecases.ConfirmCheckInUseCase
import com.mineren.evsaren.domain.usecases.GetCheckInsToExitUseCase
import com.mineren.evsaren.domain.usecases.GetEligibleCheckInPoisUseCase
import com.mineren.evsaren.domain.usecases.GetUserZonesUseCase
import com.mineren.evsaren.domain.usecases.InitializeDeviceUseCase
import com.mineren.evsaren.domain.usecases.InviteCodeDecryptionUseCase
import com.mineren.evsaren.domain.usecases.ObserveUserZonesWithKeyStatusUseCase
import com.mineren.evsaren.domain.usecases.PoiCheckInUseCase
import com.mineren.evsaren.domain.usecases.RevealInviteCodeUseCase
import com.mineren.evsaren.domain.usecases.SignOutUseCase
import com.mineren.evsaren.domain.usecases.SignOutUseCaseImpl
import com.mineren.evsaren.domain.usecases.SubmitCommentUseCase
import com.mineren.evsaren.domain.usecases.SubmitNoteUseCase
import com.mineren.evsaren.domain.usecases.CreateEventUseCase
import com.mineren.evsaren.domain.usecases.EffectiveEventStatusUseCase
import com.mineren.evsaren.domain.usecases.GetEventPresenceUseCase
import com.mineren.evsaren.domain.usecases.RespondToEventUseCase
import com.mineren.evsaren.domain.usecases.UIEventDetailHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIEventHydrationUseCase
import com.mineren.evsaren.domain.usecases.TimelineHydrationUseCase
import com.mineren.evsaren.domain.usecases.UICandyHydrationUseCase
import com.mineren.evsaren.domain.usecases.UICommentHydrationUseCase
import com.mineren.evsaren.domain.usecases.UINoteHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIPoiCheckInHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIPointOfInterestHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIUserLocationHydrationUseCase
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestUseCases
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestUseCasesImpl
import com.mineren.evsaren.domain.usecases.ZoneKeyUseCases
import com.mineren.evsaren.domain.usecases.ZoneKeyUseCasesImpl
import com.mineren.evsaren.notifications.InteractiveNotificationScheduler
import com.mineren.evsaren.notifications.NoopInteractiveNotificationScheduler
import io.github.jan.supabase.SupabaseClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Production implementation of [CoreDeps].
 *
 * All dependencies are created eagerly in the constructor, one instance each
 * for the lifetime of this object.
 */
class CoreDepsImpl(
    override val locationPermissionChecker: LocationPermissionChecker =
        UnsupportedLocationPermissionChecker(),
    override val geofenceClient: GeofenceClient = NoOpGeofenceClient(),
    override val pushTokenClient: PushTokenClient = NoOpPushTokenClient(),
    override val interactiveNotificationScheduler: InteractiveNotificationScheduler =
        NoopInteractiveNotificationScheduler,
    private val checkInPromptPresenter: CheckInPromptPresenter = NoopCheckInPromptPresenter,
    override val mainContext: CoroutineContext = Dispatchers.Main,
    override val ioContext: CoroutineContext = getDefaultIOContext(),
    override val secureStorage: SecureStorage = PlatformSecureStorage(),
    override val platformCrypto: Crypto = PlatformCryptoWrapper(),
    supabaseClient: SupabaseClient? = null,
) : CoreDeps {

    /**
     * Long-lived scope for coroutines that have no caller-supplied scope.
     *
     * The [SupervisorJob] isolates one coroutine's failure from another; the
     * [sentryCoroutineExceptionHandler] reports uncaught exceptions.
     */
    private val appScope: CoroutineScope =
        CoroutineScope(
            SupervisorJob() +
                ioContext +
                sentryCoroutineExceptionHandler,
        )

    /**
     * Built from the platform name alone. Within this class it is passed only to
     * GeofenceHandlerImpl, so it must stay declared before geofenceHandler.
     */
    override val featureFlags: FeatureFlags = FeatureFlagsImpl(platformName)

    /**
     * Dispatcher for SQLDelight operations.
     */
    private val dbContext: CoroutineContext = getDefaultDbContext()

    /**
     * Shared reactive wrapper over [secureStorage], passed to the device,
     * user preferences and decrypted zone key repositories.
     */
    private val observableSecureStorage = ObservableSecureStorageImpl(secureStorage)

    /**
     * One-shot probe, started at construction, of whether a Supabase session is
     * stored in [secureStorage]. A failed read counts as no stored session.
     */
    override val hadStoredSessionAtStartup: Deferred<Boolean> =
        appScope.async {
            // Runs asynchronously on appScope, so construction does not wait for the storage read,
            // and callers must await the Deferred to get the answer.
            try {
                // Only the presence of the stored value matters here; its contents are never
                // parsed. Any non-null value yields true.
                secureStorage.get("supabase_session") != null
            } catch (e: Exception) {
                // Any exception from the read, not just a missing key, resolves the Deferred to
                // false instead of failing it, so awaiting it does not throw because of a bad
                // storage read.
                false
            }
        }

    /** Access token source for Realtime; its provider is wired up with [sessionRefresher]. */
    private val realtimeAccessTokenSource = RealtimeAccessTokenSource()

    /**
     * A caller-supplied client is used as is, and realtimeAccessTokenSource is then not passed to
     * it, even though sessionRefresher still sets its provider. Only when the parameter is null is
     * a client built over secureStorage with the token source as its access token override. The
     * companion create never passes a client, so it always takes the createSupabase path.
     */
    override val supabase: SupabaseClient =
        supabaseClient
            ?: createSupabase(
                secureStorage = secureStorage,
                accessTokenOverride = realtimeAccessTokenSource,
            )

    /**
     * start() runs during construction with appScope, so this component's background work begins
     * before later properties such as sessionRefresher are initialized. It is one of four
     * consumers of the shared supabase client, together with remoteDatabase, realtimeClient and
     * candyStorageClient.
     */
    override val remoteAuth: RemoteAuth =
        SupabaseRemoteAuth(supabase, appScope).also { it.start() }

    /**
     * Wraps remoteAuth, which must be declared first. This single instance is passed to most
     * repositories and use cases below, so every one of them shares the same auth state.
     */
    override val authRepository: AuthRepository =
        AuthRepositoryImpl(remoteAuth, ioContext = ioContext)

    /**
     * The also block completes the cycle between the token source and the refresher: the token
     * source was created before the Supabase client, but its provider is only assigned here, after
     * remoteAuth and authRepository exist. Until this initializer runs, the provider is unset. The
     * same refresher is later handed to confirmCheckInUseCase and GeofenceHandlerImpl.
     */
    override val sessionRefresher: SessionRefresher =
        SessionRefresherImpl(remoteAuth, authRepository).also { refresher ->
            realtimeAccessTokenSource.provider = { refresher.ensureFreshSession() }
        }

    /**
     * The single remote database facade over supabase, shared by pushTokenRepository and nearly
     * every repository and use case below that talks to the backend.
     */
    override val remoteDatabase: RemoteDatabase =
        SupabaseRemoteDatabase(supabase)

    /**
     * The SQLDelight database and its driver are built inside appScope.async, so driver creation
     * runs off the constructing thread, and construction never blocks on it. An exception from
     * createSqlDriver or the database constructor stays in the Deferred instead of going to the
     * scope's exception handler, so it surfaces to whoever awaits it. Database work then runs on
     * dbContext rather than ioContext.
     */
    override val localDatabase: LocalDatabase =
        // The SQLDelight-generated database, distinct from the data-layer LocalDatabase.
        DatabaseProvider(appScope.async { SqlDelightLocalDatabase(com.mineren.evsaren.db.LocalDatabase(createSqlDriver()), dbContext) })

    /**
     * Needs only the platform push client and remoteDatabase, not localDatabase. signOutUseCase
     * receives this instance, so it must be declared before that.
     */
    override val pushTokenRepository: PushTokenRepository =
        PushTokenRepositoryImpl(pushTokenClient = pushTokenClient, remoteDatabase = remoteDatabase)

    /**
     * Like remoteAuth, started during construction on appScope, so realtime work can begin before
     * the rest of the graph exists.
     */
    override val realtimeClient: RealtimeClient =
        SupabaseRealtimeClient(supabase, appScope).also { it.start() }

    /**
     * A thin layer over realtimeClient; no other dependency is passed to it.
     */
    override val realtimeDataSource: RealtimeDataSource =
        SupabaseRealtimeDataSource(realtimeClient)

    /**
     * Built from the same three inputs as zoneChangeSyncRepository, but as a separate instance.
     * Repositories choose one or both: user, device key and user zone repositories take both,
     * while interactive schedule, user settings and user block take only this one.
     */
    override val changeSyncRepository: ChangeSyncRepository =
        ChangeSyncRepositoryImpl(
            localDatabase = localDatabase,
            authRepository = authRepository,
            ioContext = ioContext,
        )

    /**
     * The zone-scoped sync repository. Most zone-bound repositories below take this one and not
     * changeSyncRepository.
     */
    override val zoneChangeSyncRepository: ZoneChangeSyncRepository =
        ZoneChangeSyncRepositoryImpl(
            localDatabase = localDatabase,
            authRepository = authRepository,
            ioContext = ioContext,
        )

    /**
     * The only repository so far that receives both sync repositories and appScope as its ioScope,
     * so it can launch work that outlives a single call. Almost every later repository takes it,
     * so it must stay high in the order.
     */
    override val userRepository: UserRepository =
        UserRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            authRepository = authRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            changeSyncRepository = changeSyncRepository,
            ioScope = appScope,
            ioContext = ioContext,
        )

    /**
     * Touches no database: it works over the crypto wrapper and the shared observable secure
     * storage. Its concrete type matters, because initializeDeviceUseCase casts this property back
     * to DeviceRepositoryImpl; constructing a different DeviceRepository here would make that cast
     * throw ClassCastException during construction.
     */
    override val deviceRepository: DeviceRepository =
        DeviceRepositoryImpl(
            crypto = platformCrypto,
            storage = observableSecureStorage,
            authRepository = authRepository,
        )

    /**
     * Shares observableSecureStorage with the device and decrypted zone key repositories, and gets
     * appScope for its own background work.
     */
    override val userPreferencesRepository: UserPreferencesRepository =
        UserPreferencesRepositoryImpl(
            storage = observableSecureStorage,
            authRepository = authRepository,
            ioScope = appScope,
        )

    /**
     * Combines remote and local storage with userRepository and deviceRepository, so both must be
     * initialized first. signOutUseCase, the zone key repositories and both zone key use case
     * groups depend on it.
     */
    override val deviceKeyRepository: DeviceKeyRepository =
        DeviceKeyRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            deviceRepository = deviceRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            changeSyncRepository = changeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Receives the same geofenceClient instance that this class exposes as a property, so sign-out
     * acts on the platform client the caller supplied.
     */
    override val signOutUseCase: SignOutUseCase =
        SignOutUseCaseImpl(
            pushTokenRepository = pushTokenRepository,
            authRepository = authRepository,
            deviceKeyRepository = deviceKeyRepository,
            geofenceClient = geofenceClient,
        )

    // =========================================================================================
    // === End of Auth & Sync Stack
    // =========================================================================================

    override val zoneKeyManager: ZoneKeyManager =
        ZoneKeyManagerImpl(crypto = platformCrypto)

    /**
     * Needs zoneKeyManager, declared just above, and the crypto wrapper in addition to the usual
     * remote, local, user, auth and zone sync inputs. Nearly all zone-bound repositories below
     * take this instance.
     */
    override val zoneRepository: ZoneRepository =
        ZoneRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            authRepository = authRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneKeyManager = zoneKeyManager,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Unlike most repositories here it takes no authRepository or userRepository; it combines the
     * key manager, zoneRepository and deviceKeyRepository with storage and zone sync.
     */
    override val zoneKeyRepository: ZoneKeyRepository =
        ZoneKeyRepositoryImpl(
            zoneKeyManager = zoneKeyManager,
            zoneRepository = zoneRepository,
            deviceKeyRepository = deviceKeyRepository,
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Must be declared before zoneKeyRequestIgnoreRepository, which takes this instance as a
     * constructor argument.
     */
    override val zoneKeyRequestRepository: ZoneKeyRequestRepository =
        ZoneKeyRequestRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            zoneRepository = zoneRepository,
            deviceKeyRepository = deviceKeyRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Depends on zoneKeyRequestRepository as well as the shared zone inputs, so the two must keep
     * this relative order.
     */
    override val zoneKeyRequestIgnoreRepository: ZoneKeyRequestIgnoreRepository =
        ZoneKeyRequestIgnoreRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            zoneRepository = zoneRepository,
            zoneKeyRequestRepository = zoneKeyRequestRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Takes both sync repositories, like userRepository. decryptedZoneKeyRepository is built from
     * it, so it has to come first.
     */
    override val userZoneRepository: UserZoneRepository =
        UserZoneRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            zoneRepository = zoneRepository,
            authRepository = authRepository,
            changeSyncRepository = changeSyncRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Built from crypto, the shared observable secure storage, auth and userZoneRepository, with
     * no remote or local database. Message, note, comment, candy, status, point of interest, user
     * location and event repositories all take this instance, so it must precede them.
     */
    override val decryptedZoneKeyRepository: DecryptedZoneKeyRepository =
        DecryptedZoneKeyRepositoryImpl(
            crypto = platformCrypto,
            storage = observableSecureStorage,
            authRepository = authRepository,
            userZoneRepository = userZoneRepository,
        )

    /**
     * One of the repositories that receives both decryptedZoneKeyRepository and the crypto
     * wrapper, alongside storage, user, auth, zone and zone sync.
     */
    override val messageRepository: MessageRepository =
        MessageRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            authRepository = authRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Uses the Supabase client directly rather than going through remoteDatabase. candyRepository
     * is its only consumer in this class.
     */
    override val candyStorageClient: CandyStorageClient =
        SupabaseCandyStorageClient(
            supabase = supabase,
        )

    /**
     * Scoped by user rather than zone: it takes changeSyncRepository and no zone repositories.
     */
    override val interactiveScheduleRepository: InteractiveScheduleRepository =
        InteractiveScheduleRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            authRepository = authRepository,
            userRepository = userRepository,
            changeSyncRepository = changeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Zone-scoped but without key or crypto inputs. noteRepository and candyRepository take this
     * instance, so it must stay above them.
     */
    override val userZoneSettingsRepository: UserZoneSettingsRepository =
        UserZoneSettingsRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            authRepository = authRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            ioContext = ioContext,
        )

    /**
     * Differs from commentRepository by also taking userZoneSettingsRepository; both decrypt
     * through decryptedZoneKeyRepository and the crypto wrapper.
     */
    override val noteRepository: NoteRepository =
        NoteRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            authRepository = authRepository,
            userRepository = userRepository,
            zoneRepository = zoneRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            userZoneSettingsRepository = userZoneSettingsRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Same inputs as noteRepository except userZoneSettingsRepository.
     */
    override val commentRepository: CommentRepository =
        CommentRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            authRepository = authRepository,
            userRepository = userRepository,
            zoneRepository = zoneRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * The only repository here that receives candyStorageClient, in addition to the key, zone
     * settings and crypto inputs that noteRepository takes.
     */
    override val candyRepository: CandyRepository =
        CandyRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            candyStorageClient = candyStorageClient,
            authRepository = authRepository,
            userRepository = userRepository,
            zoneRepository = zoneRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            userZoneSettingsRepository = userZoneSettingsRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Takes remote, local, auth and changeSyncRepository, with no userRepository or zone inputs;
     * userBlockRepository is built the same way.
     */
    override val userSettingsRepository: UserSettingsRepository =
        UserSettingsRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            authRepository = authRepository,
            changeSyncRepository = changeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Same constructor shape as userSettingsRepository.
     */
    override val userBlockRepository: UserBlockRepository =
        UserBlockRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            authRepository = authRepository,
            changeSyncRepository = changeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * The only repository here with neither localDatabase nor any sync repository: just
     * remoteDatabase and ioContext.
     */
    override val contentReportRepository: ContentReportRepository =
        ContentReportRepositoryImpl(remoteDatabase = remoteDatabase, ioContext = ioContext)

    /**
     * Another key-and-crypto repository with the same inputs as messageRepository.
     */
    override val statusRepository: StatusRepository =
        StatusRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            authRepository = authRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Must precede poiCheckInRepository, eventRepository, geofenceRegionSelector,
     * getCheckInsToExitUseCase and the geofence handler, all of which take this instance.
     */
    override val pointOfInterestRepository: PointOfInterestRepository =
        PointOfInterestRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            authRepository = authRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Same dependency set as pointOfInterestRepository, passed in a different argument order.
     */
    override val userLocationRepository: UserLocationRepository =
        UserLocationRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            authRepository = authRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Takes pointOfInterestRepository but no decrypted zone keys or crypto.
     */
    override val poiCheckInRepository: PoiCheckInRepository =
        PoiCheckInRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            pointOfInterestRepository = pointOfInterestRepository,
            authRepository = authRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            ioContext = ioContext,
        )

    /**
     * Combines pointOfInterestRepository with the key and crypto inputs. eventAttendeeRepository
     * depends on it.
     */
    override val eventRepository: EventRepository =
        EventRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            pointOfInterestRepository = pointOfInterestRepository,
            authRepository = authRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Needs eventRepository, so it must come after it. It takes no auth repository and no crypto.
     */
    override val eventAttendeeRepository: EventAttendeeRepository =
        EventAttendeeRepositoryImpl(
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            userRepository = userRepository,
            eventRepository = eventRepository,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            zoneRepository = zoneRepository,
            ioContext = ioContext,
        )

    /**
     * Zone-scoped without auth or user repositories: zoneRepository, both databases and zone sync.
     */
    override val inviteCodeRepository: InviteCodeRepository =
        InviteCodeRepositoryImpl(
            zoneRepository = zoneRepository,
            remoteDatabase = remoteDatabase,
            localDatabase = localDatabase,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            ioContext = ioContext,
        )

    /**
     * Joins zoneRepository and userZoneRepository; it touches no storage directly.
     */
    override val getUserZonesUseCase: GetUserZonesUseCase =
        GetUserZonesUseCase(
            zoneRepository = zoneRepository,
            userZoneRepository = userZoneRepository,
        )

    /**
     * The same pair as getUserZonesUseCase plus decryptedZoneKeyRepository, so zones can be paired
     * with their key state.
     */
    override val observeUserZonesWithKeyStatusUseCase: ObserveUserZonesWithKeyStatusUseCase =
        ObserveUserZonesWithKeyStatusUseCase(
            zoneRepository = zoneRepository,
            userZoneRepository = userZoneRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
        )

    /**
     * start() launches this use case's work on appScope during construction, after
     * deviceKeyRepository and authRepository are in place.
     */
    override val initializeDeviceUseCase: InitializeDeviceUseCase =
        InitializeDeviceUseCase(
            // InitializeDeviceUseCase takes the concrete implementation.
            deviceRepository = deviceRepository as DeviceRepositoryImpl,
            deviceKeyRepository = deviceKeyRepository,
            authRepository = authRepository,
            ioScope = appScope,
        ).also { it.start() }

    /**
     * Started during construction on appScope like initializeDeviceUseCase. It needs the device
     * key, zone key, decrypted key and user zone repositories and the key manager, all declared
     * above.
     */
    override val zoneKeyUseCases: ZoneKeyUseCases =
        ZoneKeyUseCasesImpl(
            deviceKeyRepository = deviceKeyRepository,
            zoneKeyRepository = zoneKeyRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            zoneKeyManager = zoneKeyManager,
            userZoneRepository = userZoneRepository,
            ioScope = appScope,
        ).also { it.start() }

    /**
     * Also started during construction. It shares zoneKeyManager, deviceKeyRepository and
     * decryptedZoneKeyRepository with zoneKeyUseCases, so both groups act on the same key state.
     */
    override val zoneKeyRequestUseCases: ZoneKeyRequestUseCases =
        ZoneKeyRequestUseCasesImpl(
            zoneKeyRequestRepository = zoneKeyRequestRepository,
            deviceKeyRepository = deviceKeyRepository,
            userZoneRepository = userZoneRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            zoneKeyManager = zoneKeyManager,
            ioScope = appScope,
        ).also { it.start() }

    /**
     * Wraps candyRepository and is one of three hydrators that timelineHydrationUseCase combines.
     */
    override val uiCandyHydrationUseCase: UICandyHydrationUseCase =
        UICandyHydrationUseCase(
            candyRepository = candyRepository,
        )

    /**
     * Wraps noteRepository and is one of the three hydrators that timelineHydrationUseCase
     * combines.
     */
    override val uiNoteHydrationUseCase: UINoteHydrationUseCase =
        UINoteHydrationUseCase(
            noteRepository = noteRepository,
        )

    /**
     * Wraps commentRepository; timelineHydrationUseCase does not take it.
     */
    override val uiCommentHydrationUseCase: UICommentHydrationUseCase =
        UICommentHydrationUseCase(
            commentRepository = commentRepository,
        )

    /**
     * Built from the crypto wrapper alone, with no repository. uiPoiCheckInHydrationUseCase reuses
     * this instance.
     */
    override val uiPointOfInterestHydrationUseCase: UIPointOfInterestHydrationUseCase =
        UIPointOfInterestHydrationUseCase(
            crypto = platformCrypto,
        )

    /**
     * Also built from the crypto wrapper alone.
     */
    override val uiUserLocationHydrationUseCase: UIUserLocationHydrationUseCase =
        UIUserLocationHydrationUseCase(
            crypto = platformCrypto,
        )

    /**
     * Depends on uiPointOfInterestHydrationUseCase, so it must follow that property.
     */
    override val uiPoiCheckInHydrationUseCase: UIPoiCheckInHydrationUseCase =
        UIPoiCheckInHydrationUseCase(
            uiPointOfInterestHydrationUseCase = uiPointOfInterestHydrationUseCase,
        )

    /**
     * Takes only the crypto wrapper; GeofenceHandlerImpl receives this instance.
     */
    override val getEligibleCheckInPoisUseCase: GetEligibleCheckInPoisUseCase =
        GetEligibleCheckInPoisUseCase(
            crypto = platformCrypto,
        )

    /**
     * Holds the private checkInPromptPresenter parameter; GeofenceHandlerImpl gets the same
     * presenter, so both share one instance.
     */
    override val poiCheckInUseCase: PoiCheckInUseCase =
        PoiCheckInUseCase(
            authRepository = authRepository,
            poiCheckInRepository = poiCheckInRepository,
            checkInPromptPresenter = checkInPromptPresenter,
        )

    /**
     * Chains sessionRefresher with poiCheckInUseCase, so both must be declared first.
     */
    override val confirmCheckInUseCase: ConfirmCheckInUseCase =
        ConfirmCheckInUseCase(
            sessionRefresher = sessionRefresher,
            poiCheckInUseCase = poiCheckInUseCase,
        )

    /**
     * Takes crypto, pointOfInterestRepository and decryptedZoneKeyRepository; it is not passed to
     * the geofence handler built below.
     */
    override val geofenceRegionSelector: GeofenceRegionSelector =
        GeofenceRegionSelector(
            crypto = platformCrypto,
            pointOfInterestRepository = pointOfInterestRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
        )

    /**
     * GeofenceHandlerImpl takes this instance, so it must precede geofenceHandler.
     */
    override val getCheckInsToExitUseCase: GetCheckInsToExitUseCase =
        GetCheckInsToExitUseCase(
            authRepository = authRepository,
            pointOfInterestRepository = pointOfInterestRepository,
            poiCheckInRepository = poiCheckInRepository,
            decryptedZoneKeyRepository = decryptedZoneKeyRepository,
            crypto = platformCrypto,
        )

    /**
     * Callers only ever get the retrying wrapper; the inner GeofenceHandlerImpl is created inline
     * and not kept anywhere else in this class. The inner handler gathers most of the check-in
     * graph, so this property has to follow all of those dependencies and featureFlags.
     */
    override val geofenceHandler: GeofenceHandler =
        RetryingGeofenceHandler(
            delegate = GeofenceHandlerImpl(
                crypto = platformCrypto,
                pointOfInterestRepository = pointOfInterestRepository,
                decryptedZoneKeyRepository = decryptedZoneKeyRepository,
                authRepository = authRepository,
                poiCheckInRepository = poiCheckInRepository,
                getEligibleCheckInPoisUseCase = getEligibleCheckInPoisUseCase,
                poiCheckInUseCase = poiCheckInUseCase,
                getCheckInsToExitUseCase = getCheckInsToExitUseCase,
                userZoneSettingsRepository = userZoneSettingsRepository,
                sessionRefresher = sessionRefresher,
                featureFlags = featureFlags,
                checkInPromptPresenter = checkInPromptPresenter,
            ),
        )

    /**
     * Takes only the crypto wrapper, with no repository or context.
     */
    override val inviteCodeDecryptionUseCase: InviteCodeDecryptionUseCase =
        InviteCodeDecryptionUseCase(platformCrypto)

    /**
     * Goes straight to remoteDatabase with crypto and ioContext, and uses no local database or
     * sync repository.
     */
    override val revealInviteCodeUseCase: RevealInviteCodeUseCase =
        RevealInviteCodeUseCase(
            remoteDatabase = remoteDatabase,
            crypto = platformCrypto,
            ioContext = ioContext,
        )

    /**
     * Combines the check-in, candy and note hydrators; comment and event hydrators are not part of
     * it.
     */
    override val timelineHydrationUseCase: TimelineHydrationUseCase =
        TimelineHydrationUseCase(
            uiPoiCheckInHydrationUseCase = uiPoiCheckInHydrationUseCase,
            uiCandyHydrationUseCase = uiCandyHydrationUseCase,
            uiNoteHydrationUseCase = uiNoteHydrationUseCase,
        )

    /**
     * Delegates to the shared noteRepository instance.
     */
    override val submitNoteUseCase: SubmitNoteUseCase =
        SubmitNoteUseCase(noteRepository = noteRepository)

    /**
     * Delegates to the shared commentRepository instance.
     */
    override val submitCommentUseCase: SubmitCommentUseCase =
        SubmitCommentUseCase(commentRepository = commentRepository)

    /**
     * Has no constructor dependencies.
     */
    override val computePromptBannerUseCase: ComputePromptBannerUseCase =
        ComputePromptBannerUseCase()

    /**
     * Depends only on eventRepository.
     */
    override val createEventUseCase: CreateEventUseCase = CreateEventUseCase(eventRepository)

    /**
     * Depends only on eventAttendeeRepository.
     */
    override val respondToEventUseCase: RespondToEventUseCase =
        RespondToEventUseCase(eventAttendeeRepository)

    /**
     * Has no constructor dependencies; uiEventDetailHydrationUseCase reuses this instance.
     */
    override val getEventPresenceUseCase: GetEventPresenceUseCase = GetEventPresenceUseCase()

    /**
     * Has no constructor dependencies.
     */
    override val effectiveEventStatusUseCase: EffectiveEventStatusUseCase =
        EffectiveEventStatusUseCase()

    /**
     * Takes only the crypto wrapper; uiEventDetailHydrationUseCase wraps this instance.
     */
    override val uiEventHydrationUseCase: UIEventHydrationUseCase =
        UIEventHydrationUseCase(platformCrypto)

    /**
     * Must follow both uiEventHydrationUseCase and getEventPresenceUseCase, since it takes those
     * exact instances.
     */
    override val uiEventDetailHydrationUseCase: UIEventDetailHydrationUseCase =
        UIEventDetailHydrationUseCase(uiEventHydrationUseCase, getEventPresenceUseCase)

    /**
     * create exposes only the five platform-facing parameters. mainContext, ioContext,
     * secureStorage, platformCrypto and supabaseClient always take the constructor defaults, so a
     * null client always leads to createSupabase. To inject a client or contexts, call the
     * constructor directly.
     */
    companion object {
        /**
         * Creates a [CoreDepsImpl] with the given platform clients and the
         * constructor defaults for everything else.
         */
        fun create(
            locationPermissionChecker: LocationPermissionChecker =
                UnsupportedLocationPermissionChecker(),
            geofenceClient: GeofenceClient = NoOpGeofenceClient(),
            pushTokenClient: PushTokenClient = NoOpPushTokenClient(),
            interactiveNotificationScheduler: InteractiveNotificationScheduler =
                NoopInteractiveNotificationScheduler,
            checkInPromptPresenter: CheckInPromptPresenter = NoopCheckInPromptPresenter,
        ): CoreDepsImpl = CoreDepsImpl(
            locationPermissionChecker = locationPermissionChecker,
            geofenceClient = geofenceClient,
            pushTokenClient = pushTokenClient,
            interactiveNotificationScheduler = interactiveNotificationScheduler,
            checkInPromptPresenter = checkInPromptPresenter,
        )
    }
}

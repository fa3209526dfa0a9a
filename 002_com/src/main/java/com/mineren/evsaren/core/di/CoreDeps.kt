/*
 * Declares the shared objects the app hands to its components: coroutine contexts, storage,
 * crypto, the Supabase client, remote, local and realtime data sources, repositories, use cases,
 * and push, notification and geofence services. It holds only read-only properties and no methods,
 * so it fixes no construction order or lifetime. An implementation may build each value eagerly or
 * lazily, or compute it on every read. ComponentDeps extends it, and CoreDepsProvider exposes one
 * instance through coreDeps. The imports show the layering: data-layer clients and sources, then
 * domain repositories and a manager, then use cases.
 */
package com.mineren.evsaren.core.di

import com.mineren.evsaren.core.auth.SessionRefresher
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.featureflags.FeatureFlags
import com.mineren.evsaren.core.geofence.GeofenceClient
import com.mineren.evsaren.core.geofence.GeofenceHandler
import com.mineren.evsaren.core.geofence.GeofenceRegionSelector
import com.mineren.evsaren.core.notifications.PushTokenClient
import com.mineren.evsaren.core.permissions.LocationPermissionChecker
import com.mineren.evsaren.core.storage.SecureStorage
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.realtime.RealtimeDataSource
import com.mineren.evsaren.data.remote.CandyStorageClient
import com.mineren.evsaren.data.remote.RealtimeClient
import com.mineren.evsaren.data.remote.RemoteAuth
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.CandyRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.CommentRepository
import com.mineren.evsaren.domain.repositories.ContentReportRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceRepository
import com.mineren.evsaren.domain.repositories.EventAttendeeRepository
import com.mineren.evsaren.domain.repositories.EventRepository
import com.mineren.evsaren.domain.repositories.InteractiveScheduleRepository
import com.mineren.evsaren.domain.repositories.InviteCodeRepository
import com.mineren.evsaren.domain.repositories.MessageRepository
import com.mineren.evsaren.domain.repositories.NoteRepository
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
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
import com.mineren.evsaren.domain.usecases.CreateEventUseCase
import com.mineren.evsaren.domain.usecases.EffectiveEventStatusUseCase
import com.mineren.evsaren.domain.usecases.GetCheckInsToExitUseCase
import com.mineren.evsaren.domain.usecases.GetEligibleCheckInPoisUseCase
import com.mineren.evsaren.domain.usecases.GetEventPresenceUseCase
import com.mineren.evsaren.domain.usecases.GetUserZonesUseCase
import com.mineren.evsaren.domain.usecases.InitializeDeviceUseCase
import com.mineren.evsaren.domain.usecases.InviteCodeDecryptionUseCase
import com.mineren.evsaren.domain.usecases.ObserveUserZonesWithKeyStatusUseCase
import com.mineren.evsaren.domain.usecases.PoiCheckInUseCase
import com.mineren.evsaren.domain.usecases.RespondToEventUseCase
import com.mineren.evsaren.domain.usecases.RevealInviteCodeUseCase
import com.mineren.evsaren.domain.usecases.SignOutUseCase
import com.mineren.evsaren.domain.usecases.SubmitCommentUseCase
import com.mineren.evsaren.domain.usecases.SubmitNoteUseCase
import com.mineren.evsaren.domain.usecases.TimelineHydrationUseCase
import com.mineren.evsaren.domain.usecases.UICandyHydrationUseCase
import com.mineren.evsaren.domain.usecases.UICommentHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIEventDetailHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIEventHydrationUseCase
import com.mineren.evsaren.domain.usecases.UINoteHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIPoiCheckInHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIPointOfInterestHydrationUseCase
import com.mineren.evsaren.domain.usecases.UIUserLocationHydrationUseCase
import com.mineren.evsaren.domain.usecases.ZoneKeyRequestUseCases
import com.mineren.evsaren.domain.usecases.ZoneKeyUseCases
import com.mineren.evsaren.notifications.InteractiveNotificationScheduler
import io.github.jan.supabase.SupabaseClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

/**
 * All seventy-nine members are abstract, so every implementation must supply each one; adding a
 * member here breaks every implementer until it is provided.
 */
interface CoreDeps {
    val locationPermissionChecker: LocationPermissionChecker
    val featureFlags: FeatureFlags
    /**
     * Both are plain CoroutineContext values, so code applies them through withContext or a scope,
     * and the type does not limit which dispatcher is supplied; getDefaultIOContext and
     * getDefaultDbContext return values of this type.
     */
    val mainContext: CoroutineContext
    val ioContext: CoroutineContext
    val secureStorage: SecureStorage
    /**
     * Typed as the Crypto interface rather than a platform class, so PlatformCryptoWrapper, which
     * implements Crypto, can be supplied here, and callers see only Crypto's methods.
     */
    val platformCrypto: Crypto
    val sessionRefresher: SessionRefresher
    /**
     * Gives callers the raw supabase-kt client alongside the narrower remote members below.
     */
    val supabase: SupabaseClient
    val remoteAuth: RemoteAuth
    /**
     * Exposed as a Deferred rather than a Boolean: readers must await it, which suspends until the
     * value is completed, and await rethrows if the Deferred failed; isCompleted lets a caller
     * check without waiting.
     */
    val hadStoredSessionAtStartup: Deferred<Boolean>
    /**
     * These are data-layer types; the repositories that follow are typed by domain interfaces, so
     * consumers of those do not depend on these classes directly.
     */
    val remoteDatabase: RemoteDatabase
    val localDatabase: LocalDatabase
    val realtimeClient: RealtimeClient
    val realtimeDataSource: RealtimeDataSource
    val authRepository: AuthRepository
    val deviceRepository: DeviceRepository
    val deviceKeyRepository: DeviceKeyRepository
    val userRepository: UserRepository
    val zoneRepository: ZoneRepository
    val userZoneRepository: UserZoneRepository
    val messageRepository: MessageRepository
    val statusRepository: StatusRepository
    val pointOfInterestRepository: PointOfInterestRepository
    val poiCheckInRepository: PoiCheckInRepository
    val eventRepository: EventRepository
    val eventAttendeeRepository: EventAttendeeRepository
    val inviteCodeRepository: InviteCodeRepository
    val changeSyncRepository: ChangeSyncRepository
    val zoneChangeSyncRepository: ZoneChangeSyncRepository
    /**
     * The one member from the domain managers package; zone keys are also reachable through
     * zoneKeyRepository, decryptedZoneKeyRepository and the two request repositories.
     */
    val zoneKeyManager: ZoneKeyManager
    val zoneKeyRepository: ZoneKeyRepository
    val decryptedZoneKeyRepository: DecryptedZoneKeyRepository
    val zoneKeyRequestRepository: ZoneKeyRequestRepository
    val zoneKeyRequestIgnoreRepository: ZoneKeyRequestIgnoreRepository
    val userPreferencesRepository: UserPreferencesRepository
    val userLocationRepository: UserLocationRepository
    val userZoneSettingsRepository: UserZoneSettingsRepository
    /**
     * A data.remote type placed among the domain repositories, next to candyRepository, which is
     * typed by its domain interface.
     */
    val candyStorageClient: CandyStorageClient
    val candyRepository: CandyRepository
    val interactiveScheduleRepository: InteractiveScheduleRepository
    val noteRepository: NoteRepository
    val commentRepository: CommentRepository
    val userSettingsRepository: UserSettingsRepository
    val userBlockRepository: UserBlockRepository
    val contentReportRepository: ContentReportRepository
    /**
     * Use cases are exposed as properties rather than factories, so whether readers share one
     * instance, and any state it holds, depends on how the implementation backs each val.
     */
    val getUserZonesUseCase: GetUserZonesUseCase
    val observeUserZonesWithKeyStatusUseCase: ObserveUserZonesWithKeyStatusUseCase
    val zoneKeyUseCases: ZoneKeyUseCases
    val zoneKeyRequestUseCases: ZoneKeyRequestUseCases
    val initializeDeviceUseCase: InitializeDeviceUseCase
    val inviteCodeDecryptionUseCase: InviteCodeDecryptionUseCase
    val revealInviteCodeUseCase: RevealInviteCodeUseCase
    /**
     * Six UI hydration use cases follow here; the event, event-detail and timeline hydration
     * members come later in the list.
     */
    val uiPointOfInterestHydrationUseCase: UIPointOfInterestHydrationUseCase
    val uiUserLocationHydrationUseCase: UIUserLocationHydrationUseCase
    val uiCandyHydrationUseCase: UICandyHydrationUseCase
    val uiNoteHydrationUseCase: UINoteHydrationUseCase
    val uiCommentHydrationUseCase: UICommentHydrationUseCase
    val uiPoiCheckInHydrationUseCase: UIPoiCheckInHydrationUseCase
    val getEligibleCheckInPoisUseCase: GetEligibleCheckInPoisUseCase
    val poiCheckInUseCase: PoiCheckInUseCase
    val confirmCheckInUseCase: ConfirmCheckInUseCase
    /**
     * Push tokens are split between this domain repository and pushTokenClient from the core
     * notifications package, declared just after signOutUseCase.
     */
    val pushTokenRepository: PushTokenRepository
    val signOutUseCase: SignOutUseCase
    val pushTokenClient: PushTokenClient
    val interactiveNotificationScheduler: InteractiveNotificationScheduler
    /**
     * The geofence client, region selector and handler all come from core.geofence; this interface
     * does not fix how they are connected to one another.
     */
    val geofenceClient: GeofenceClient
    val geofenceRegionSelector: GeofenceRegionSelector
    val geofenceHandler: GeofenceHandler
    val getCheckInsToExitUseCase: GetCheckInsToExitUseCase
    /**
     * Event members start here: creating, responding, presence and effective status, followed by
     * the two event hydration use cases.
     */
    val createEventUseCase: CreateEventUseCase
    val respondToEventUseCase: RespondToEventUseCase
    val getEventPresenceUseCase: GetEventPresenceUseCase
    val effectiveEventStatusUseCase: EffectiveEventStatusUseCase
    val uiEventHydrationUseCase: UIEventHydrationUseCase
    val uiEventDetailHydrationUseCase: UIEventDetailHydrationUseCase
    val timelineHydrationUseCase: TimelineHydrationUseCase
    /**
     * Note and comment submission sit beside noteRepository and commentRepository above; consumers
     * may use either level.
     */
    val submitNoteUseCase: SubmitNoteUseCase
    val submitCommentUseCase: SubmitCommentUseCase
    val computePromptBannerUseCase: ComputePromptBannerUseCase
}

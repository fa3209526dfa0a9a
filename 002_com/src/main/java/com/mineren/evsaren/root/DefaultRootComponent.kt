/*
 * Keeps the app's root screen stack: a Decompose child stack keyed by serializable Config entries.
 * Each entry is turned into a feature component whose callbacks drive navigation back on this
 * stack. At start it refreshes the session and waits for auth to initialise. It then watches the
 * user id (leaving Splash or Auth for the user's base screen), the session (dropping to Auth on
 * logout or error) and the active zone (saving it as last active). Stack changes and repositories
 * feed the zone name, the realtime flag, the tutorial hint count and the back-button state. Deep
 * links are held as pending until a user is signed in, and navMutex lets only one of
 * consumeDeeplink and navigatePostAuth take a pending link.
 */
package com.mineren.evsaren.root

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushToFront
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.router.stack.replaceCurrent
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.backhandler.BackDispatcher
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.decompose.asFlow
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus
import com.mineren.evsaren.domain.models.ClientAuthSession
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.auth.AuthComponentImpl
import com.mineren.evsaren.features.blockedusers.DefaultBlockedUsersComponent
import com.mineren.evsaren.features.createzone.DefaultCreateZoneComponent
import com.mineren.evsaren.features.joinzone.DefaultJoinZoneComponent
import com.mineren.evsaren.features.settings.DefaultSettingsComponent
import com.mineren.evsaren.features.splash.DefaultSplashComponent
import com.mineren.evsaren.features.submit.DefaultSubmitCandyComponent
import com.mineren.evsaren.features.submit.DefaultSubmitNoteComponent
import com.mineren.evsaren.features.zone.DefaultZoneContainerComponent
import com.mineren.evsaren.features.zone.topbanner.TopBanner
import com.mineren.evsaren.features.zonelist.ZoneListComponentImpl
import com.mineren.evsaren.features.zonewaiting.DefaultZoneWaitingComponent
import com.mineren.evsaren.features.zonewaiting.WaitingReason
import com.mineren.evsaren.ui.snackbar.SnackbarService
import io.sentry.kotlin.multiplatform.Sentry
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

class DefaultRootComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
) : RootComponent,
    ComponentContext by componentContext {

    /**
     * Serializable so childStack can save and restore the whole stack through Config.serializer();
     * every subclass needs a matching branch in createChild.
     */
    @Serializable
    sealed class Config {
        @Serializable
        data object Splash : Config()

        @Serializable
        data object Auth : Config()

        @Serializable
        data object ZoneList : Config()

        @Serializable
        data object CreateZone : Config()

        @Serializable
        data object JoinZone : Config()

        /**
         * The zone id and reason are passed unchanged to the waiting component this entry creates.
         */
        @Serializable
        data class ZoneWaiting(
            val zoneId: String,
            val waitingReason: WaitingReason,
        ) : Config()

        /**
         * The key's zoneId feeds activeZoneIdFlow, the zone-name lookup and the saved last-active
         * zone.
         */
        @Serializable
        data class Zone(
            val decryptedZoneKey: DecryptedZoneKey,
        ) : Config()

        /**
         * The key is null when Settings was opened from a screen other than a zone (see
         * navigateToSettings).
         */
        @Serializable
        data class Settings(
            val decryptedZoneKey: DecryptedZoneKey? = null,
        ) : Config()

        @Serializable
        data object BlockedUsers : Config()

        /**
         * introZoneId stays null for the plain submit flow from a zone; only the intro callbacks
         * in createChild set it.
         */
        @Serializable
        data class SubmitCandy(
            val introZoneId: String? = null,
        ) : Config()

        @Serializable
        data class SubmitNote(
            val introZoneId: String? = null,
        ) : Config()
    }

    /**
     * Every stack change in this class goes through this one navigation source.
     */
    private val navigation = StackNavigation<Config>()

    /**
     * Starts on Splash; system back pops the stack; createChild builds each child, including
     * children restored from saved state.
     */
    override val stack: Value<ChildStack<*, RootComponent.Child>> =
        childStack(
            source = navigation,
            serializer = Config.serializer(),
            initialConfiguration = Config.Splash,
            handleBackButton = true,
            childFactory = ::createChild,
        )

    override val snackbarService: SnackbarService
        get() = deps.snackbarService

    override val platformCrypto: Crypto
        get() = deps.platformCrypto

    private val _uiState = MutableStateFlow(RootScreenState())
    override val uiState: StateFlow<RootScreenState> = _uiState.asStateFlow()

    /**
     * SupervisorJob stops one failing collector from cancelling the others that share this scope.
     */
    private val componentScope =
        coroutineScope(deps.mainContext + SupervisorJob())

    /**
     * transformLatest drops the previous inner flow on each stack change. On a Zone the button
     * shows when the tab isn't Timeline or more screens lie below. Example: stack [Zone] on
     * Timeline gives false; switching to another tab gives true. On other screens it shows only
     * when the stack has more than one item.
     */
    override val showBackButton: StateFlow<Boolean> =
        stack
            .asFlow()
            .transformLatest { state ->
                val active = state.active.instance
                if (active is RootComponent.Child.Zone) {
                    val canGoBack = state.items.size > 1
                    emitAll(
                        active.component.uiState
                            .map { it.currentTab != RootTab.Timeline || canGoBack },
                    )
                } else {
                    emit(state.items.size > 1)
                }
            }.distinctUntilChanged()
            .stateIn(
                scope = componentScope,
                started = SharingStarted.Eagerly,
                initialValue = stack.value.items.size > 1,
            )

    /**
     * Serialises navigatePostAuth and consumeDeeplink, so their read-and-clear of pendingDeeplink
     * and their whole-stack replacement cannot interleave.
     */
    private val navMutex = Mutex()

    private data class PendingDeeplink(
        val config: DeepLinkConfig,
    )

    /**
     * Set on each deep link; a newer link replaces an older one before it is dispatched. The first
     * of navigatePostAuth or consumeDeeplink to hold the mutex clears it.
     */
    private var pendingDeeplink: PendingDeeplink? = null

    /**
     * Becomes true on the first non-null user id; a later logout from Splash is then not counted
     * as a startup logout.
     */
    private var sawAuthenticatedThisSession: Boolean = false

    /**
     * Limits the spurious-logout report to one per component instance.
     */
    private var spuriousLogoutCaptured: Boolean = false

    /**
     * Fed synchronously by the stack subscription below; null whenever the active screen isn't a
     * Zone.
     */
    private val activeZoneIdFlow = MutableStateFlow<String?>(null)

    init {
        componentScope.launch {
            // A failed refresh is only reported, so startup goes on; the collectors start after
            // awaitInitialization, so they don't react to pre-initialisation values.
            runCatching { deps.sessionRefresher.ensureFreshSession() }
                .onFailure { Sentry.captureException(it) }
            deps.authRepository.awaitInitialization()

            launch {
                // Every non-null user id triggers navigatePostAuth, which itself ignores the call
                // once the stack is past Splash and Auth.
                deps.authRepository.currentUserId
                    .filterNotNull()
                    .collect { userId ->
                        sawAuthenticatedThisSession = true
                        navigatePostAuth(userId)
                    }
            }
            launch {
                deps.authRepository.currentSession.collect { session ->
                    if (session is ClientAuthSession.LoggedOut || session is ClientAuthSession.Error) {
                        // Runs before replaceAll because it reads the still-active screen to
                        // decide whether and how to log.
                        captureSpuriousLogoutIfApplicable(session)
                        navigation.replaceAll(Config.Auth)
                    }
                }
            }
            launch {
                // Saves the zone each time the active zone id changes; nothing is saved while no
                // user id is present.
                stack
                    .asFlow()
                    .mapNotNull { (it.active.configuration as? Config.Zone)?.decryptedZoneKey?.zoneId }
                    .distinctUntilChanged()
                    .collect { zoneId ->
                        val userId = deps.authRepository.currentUserId.first() ?: return@collect
                        deps.userPreferencesRepository.setLastActiveZoneId(zoneId)
                    }
            }
        }

        // Clears the zone name as soon as the active child is no longer a Zone.
        stack.subscribe { state ->
            val key = (state.active.configuration as? Config.Zone)?.decryptedZoneKey
            activeZoneIdFlow.value = key?.zoneId
            if (state.active.instance !is RootComponent.Child.Zone) {
                _uiState.update { it.copy(zoneName = null) }
            }
        }

        // transformLatest cancels the previous zone's observation when the active zone changes; a
        // null id emits null, which clears the name.
        componentScope.launch {
            activeZoneIdFlow
                .transformLatest { zoneId ->
                    if (zoneId == null) {
                        emit(null as com.mineren.evsaren.domain.models.Zone?)
                    } else {
                        emitAll(deps.zoneRepository.observeZone(zoneId))
                    }
                }.distinctUntilChanged()
                .collect { zone ->
                    _uiState.update { it.copy(zoneName = zone?.name) }
                }
        }

        // Feeds the top bar's dev-mode connection icon.
        componentScope.launch {
            deps.realtimeSession.userChannelStatus.collect { status ->
                _uiState.update { it.copy(isRealtimeConnected = status is RealtimeChannelStatus.Connected) }
            }
        }

        // The settings icon pulses while the active zone shows its tutorial banner.
        componentScope.launch {
            // Emits the Tutorial banner's count, and 0 for any other banner or any non-zone
            // screen. distinctUntilChanged skips state updates that would not change the count.
            stack
                .asFlow()
                .transformLatest { state ->
                    val active = state.active.instance
                    if (active is RootComponent.Child.Zone) {
                        emitAll(active.component.uiState.map { (it.topBanner as? TopBanner.Tutorial)?.count ?: 0 })
                    } else {
                        emit(0)
                    }
                }.distinctUntilChanged()
                .collect { count ->
                    _uiState.update { it.copy(tutorialHintCount = count) }
                }
        }
    }

    /**
     * Does nothing if backHandler isn't a BackDispatcher.
     */
    override fun onBackPressed() {
        (backHandler as? BackDispatcher)?.back()
    }

    /**
     * Parsing runs on ioContext; a URL that DeepLinkConfig.parse rejects is dropped; dispatch
     * switches back to mainContext.
     */
    override fun handleDeepLink(url: String) {
        coroutineScope(deps.ioContext).launch {
            val config = DeepLinkConfig.parse(url) ?: return@launch
            withContext(deps.mainContext) {
                onDeepLink(config)
            }
        }
    }

    /**
     * Records the link before launching consumeDeeplink, so navigatePostAuth can also pick it up
     * if auth finishes first.
     */
    override fun onDeepLink(config: DeepLinkConfig) {
        pendingDeeplink = PendingDeeplink(config)
        val configName = logName(config)
        val activeScreen = stack.value.active.instance::class.simpleName ?: "Unknown"
        SessionLogger.logDeeplinkReceived(configName, activeScreen)
        componentScope.launch {
            consumeDeeplink()
        }
    }

    // Waits until a user is signed in, then dispatches the pending deeplink if one is still set.
    private suspend fun consumeDeeplink() {
        // Suspends until a user is signed in, so a link received on Splash or Auth waits here.
        val userId = deps.authRepository.currentUserId.filterNotNull().first()
        navMutex.withLock {
            // The base stack is built before checking pending; if navigatePostAuth already took
            // the link, this returns without navigating.
            val baseStack = buildBaseStackForUser(userId)
            val pending = pendingDeeplink ?: return@withLock
            pendingDeeplink = null
            val nav = resolveDeeplinkNav(userId, baseStack, pending.config)
            // The transformer replaces the whole stack; onComplete runs after the new stack is
            // active, so tab selection reaches the new Zone child.
            navigation.navigate(
                transformer = { nav.stack },
                onComplete = { _, _ -> nav.onComplete?.invoke() },
            )

            SessionLogger.logDeeplinkDispatched(logName(pending.config))
        }
    }

    /**
     * Only logs. Example: active ZoneList with LoggedOut logs cause LoggedOut from "ZoneList".
     * Active Splash, no user seen and a stored session at startup logs "Splash(startup)". Splash
     * with no stored session returns silently.
     */
    internal suspend fun captureSpuriousLogoutIfApplicable(session: ClientAuthSession) {
        val activeConfig = stack.value.active.configuration
        if (activeConfig is Config.Auth) return

        // On Splash before any authenticated state, a logout only counts when a
        // session was stored at startup.
        val isStartupLogout =
            activeConfig is Config.Splash &&
                !sawAuthenticatedThisSession &&
                deps.hadStoredSessionAtStartup.await()

        val isMidSessionLogout = activeConfig !is Config.Splash
        if (!isStartupLogout && !isMidSessionLogout) return

        // Checked after classification, so only a logout that qualifies uses up the single report.
        if (spuriousLogoutCaptured) return
        spuriousLogoutCaptured = true

        val screenName =
            if (isStartupLogout) {
                "Splash(startup)"
            } else {
                activeConfig::class.simpleName ?: "Unknown"
            }

        // Session types other than LoggedOut and Error log nothing, though the flag is already
        // set.
        when (session) {
            is ClientAuthSession.LoggedOut -> {
                SessionLogger.logSpuriousLogout(
                    cause = "LoggedOut",
                    fromScreen = screenName,
                )
            }
            is ClientAuthSession.Error -> {
                SessionLogger.logSpuriousLogout(
                    cause = "Error",
                    fromScreen = screenName,
                    errorClass = session.cause::class.simpleName,
                    errorMessage = session.cause.message,
                )
            }
            else -> Unit
        }
    }

    /**
     * Called from the user-id collector and from the Auth child's callback; both paths take the
     * mutex.
     */
    internal suspend fun navigatePostAuth(userId: String) {
        navMutex.withLock {
            // Only navigate while still on Splash or Auth; past the auth gate the current stack is kept.
            val current = stack.value.active.instance
            when (current) {
                is RootComponent.Child.Splash, is RootComponent.Child.Auth -> Unit
                else -> {
                    SessionLogger.logNavigatePostAuthSkippedPastAuthGate(
                        activeChild = current::class.simpleName ?: "Unknown",
                        hadPending = pendingDeeplink != null,
                    )
                    return
                }
            }

            val baseStack = buildBaseStackForUser(userId)
            val pending = pendingDeeplink
            // Taken even when null; resolveDeeplinkNav then returns the base stack alone.
            pendingDeeplink = null
            val nav = resolveDeeplinkNav(userId, baseStack, pending?.config)
            navigation.navigate(
                transformer = { nav.stack },
                onComplete = { _, _ -> nav.onComplete?.invoke() },
            )

            if (pending != null) {
                SessionLogger.logDeeplinkDispatched(logName(pending.config))
            }
        }
    }

    /**
     * Gives [Zone(key)] when a last active zone is saved and its key is found for this user;
     * otherwise [ZoneList]. Example: saved zone whose key lookup returns null gives [ZoneList].
     */
    private suspend fun buildBaseStackForUser(userId: String): List<Config> {
        val lastZoneId = deps.userPreferencesRepository.getLastActiveZoneId(userId)
        val decryptedZoneKey =
            lastZoneId?.let { deps.decryptedZoneKeyRepository.getDecryptedZoneKey(userId, it) }
        return if (decryptedZoneKey != null) {
            listOf(Config.Zone(decryptedZoneKey))
        } else {
            listOf(Config.ZoneList)
        }
    }

    private data class DeeplinkNav(
        val stack: List<Config>,
        val onComplete: (() -> Unit)? = null,
    )

    /**
     * Submit links push the form on top of the base stack, so closing it returns there. Zone links
     * swap the stack for that one zone and then pick a tab.
     */
    private suspend fun resolveDeeplinkNav(
        userId: String,
        baseStack: List<Config>,
        config: DeepLinkConfig?,
    ): DeeplinkNav =
        when (config) {
            is DeepLinkConfig.SubmitNote ->
                DeeplinkNav(baseStack + Config.SubmitNote())
            is DeepLinkConfig.SubmitCandy ->
                DeeplinkNav(baseStack + Config.SubmitCandy())
            is DeepLinkConfig.ZonePlaces ->
                resolvePlacesNav(userId, config.zoneId, baseStack)
            is DeepLinkConfig.ZoneEvents ->
                resolveEventsNav(userId, config.zoneId, baseStack)
            null ->
                DeeplinkNav(baseStack)
        }

    /**
     * If this user has no key for the linked zone, the base stack is used and no tab is picked.
     */
    private suspend fun resolvePlacesNav(
        userId: String,
        zoneId: String,
        fallback: List<Config>,
    ): DeeplinkNav {
        val zoneKey =
            deps.decryptedZoneKeyRepository.getDecryptedZoneKey(userId, zoneId)
                ?: return DeeplinkNav(fallback)
        return DeeplinkNav(
            stack = listOf(Config.Zone(zoneKey)),
            onComplete = { selectPlacesOnActiveZone() },
        )
    }

    private suspend fun resolveEventsNav(
        userId: String,
        zoneId: String,
        fallback: List<Config>,
    ): DeeplinkNav {
        val zoneKey =
            deps.decryptedZoneKeyRepository.getDecryptedZoneKey(userId, zoneId)
                ?: return DeeplinkNav(fallback)
        return DeeplinkNav(
            stack = listOf(Config.Zone(zoneKey)),
            onComplete = { selectEventsOnActiveZone() },
        )
    }

    /**
     * Does nothing when the active child isn't a Zone, such as after a fallback to ZoneList.
     */
    private fun selectPlacesOnActiveZone() {
        val zone = stack.value.active.instance as? RootComponent.Child.Zone
        zone?.component?.onPlacesTabClick()
    }

    internal fun selectEventsOnActiveZone() {
        val zone = stack.value.active.instance as? RootComponent.Child.Zone
        zone?.component?.onEventsTabClick()
    }

    private fun logName(config: DeepLinkConfig): String = config::class.simpleName ?: "Unknown"

    /**
     * Maps each Config to its child and passes in the navigation callbacks; a new branch is needed
     * for each Config subclass.
     */
    private fun createChild(
        config: Config,
        componentContext: ComponentContext,
    ): RootComponent.Child =
        when (config) {
            is Config.Splash ->
                RootComponent.Child.Splash(
                    DefaultSplashComponent(componentContext),
                )
            is Config.Auth ->
                RootComponent.Child.Auth(
                    AuthComponentImpl(componentContext, deps) { userId ->
                        componentScope.launch {
                            // A null user id from Auth causes no navigation.
                            userId?.let { navigatePostAuth(it) }
                        }
                    },
                )
            is Config.ZoneList ->
                RootComponent.Child.ZoneList(
                    ZoneListComponentImpl(
                        componentContext = componentContext,
                        deps = deps,
                        onNavigateToZone = { navigateToZone(it) },
                        onNavigateToZoneWaiting = { zoneId, reason ->
                            navigateToZoneWaiting(zoneId, reason)
                        },
                        onNavigateToCreateZone = { navigateToCreateZone() },
                        onNavigateToJoinZone = { navigateToJoinZone() },
                    ),
                )
            is Config.CreateZone ->
                RootComponent.Child.CreateZone(
                    DefaultCreateZoneComponent(
                        componentContext = componentContext,
                        deps = deps,
                        onNavigateBack = { navigation.pop() },
                        onNavigateToZone = { navigateToZone(it) },
                    ),
                )
            is Config.JoinZone ->
                RootComponent.Child.JoinZone(
                    DefaultJoinZoneComponent(
                        componentContext = componentContext,
                        deps = deps,
                        onNavigateBack = { navigation.pop() },
                        onNavigateToZoneWaiting = { zoneId, reason ->
                            // Replace JoinZone so back from ZoneWaiting skips it
                            navigation.replaceCurrent(Config.ZoneWaiting(zoneId, reason))
                        },
                    ),
                )
            is Config.ZoneWaiting ->
                RootComponent.Child.ZoneWaiting(
                    DefaultZoneWaitingComponent(
                        componentContext = componentContext,
                        deps = deps,
                        zoneId = config.zoneId,
                        waitingReason = config.waitingReason,
                        onNavigateBack = { navigation.pop() },
                        onNavigateToZone = { navigateToZone(it) },
                    ),
                )
            is Config.Zone ->
                RootComponent.Child.Zone(
                    DefaultZoneContainerComponent(
                        componentContext = componentContext,
                        zoneKey = config.decryptedZoneKey,
                        deps = deps,
                        onNavigateBack = { navigation.replaceAll(Config.ZoneList) },
                        onZoneResumed = { key ->
                            val zone =
                                deps.zoneRepository
                                    .observeZone(key.zoneId)
                                    .first()
                            _uiState.update { it.copy(zoneName = zone?.name) }
                        },
                        onNavigateToSubmitCandy = { navigation.pushToFront(Config.SubmitCandy()) },
                        onNavigateToSubmitNote = { navigation.pushToFront(Config.SubmitNote()) },
                        onNavigateToIntroSubmitCandy = { introZoneId ->
                            navigation.pushToFront(Config.SubmitCandy(introZoneId))
                        },
                        onNavigateToIntroSubmitNote = { introZoneId ->
                            navigation.pushToFront(Config.SubmitNote(introZoneId))
                        },
                    ),
                )
            is Config.Settings ->
                RootComponent.Child.Settings(
                    DefaultSettingsComponent(
                        componentContext = componentContext,
                        deps = deps,
                        onBack = { navigation.pop() },
                        onBlockedUsers = { navigation.pushToFront(Config.BlockedUsers) },
                        onLogout = { navigation.replaceAll(Config.ZoneList) },
                        activeZoneKey = config.decryptedZoneKey,
                    ),
                )
            is Config.BlockedUsers ->
                RootComponent.Child.BlockedUsers(
                    DefaultBlockedUsersComponent(
                        componentContext = componentContext,
                        deps = deps,
                    ),
                )
            is Config.SubmitCandy ->
                RootComponent.Child.SubmitCandy(
                    DefaultSubmitCandyComponent(
                        componentContext = componentContext,
                        deps = deps,
                        onClose = { closeSubmit() },
                        introZoneId = config.introZoneId,
                    ),
                )
            is Config.SubmitNote ->
                RootComponent.Child.SubmitNote(
                    DefaultSubmitNoteComponent(
                        componentContext = componentContext,
                        deps = deps,
                        onClose = { closeSubmit() },
                        introZoneId = config.introZoneId,
                    ),
                )
        }

    /**
     * Pops the form, then on completion shows Timeline on the newly active child; if that child
     * isn't a Zone, nothing more happens.
     */
    private fun closeSubmit() {
        navigation.pop {
            val zone = stack.value.active.instance as? RootComponent.Child.Zone
            zone?.component?.onTimelineTabClick()
        }
    }

    /**
     * replaceAll leaves the zone as the only entry; the Zone child's own back replaces it with
     * ZoneList.
     */
    override fun navigateToZone(decryptedZoneKey: DecryptedZoneKey) {
        navigation.replaceAll(Config.Zone(decryptedZoneKey))
    }

    override fun navigateToZoneList() {
        navigation.replaceAll(Config.ZoneList)
    }

    /**
     * Pushed, so back from ZoneWaiting returns to the list.
     */
    override fun navigateToZoneWaiting(zoneId: String, waitingReason: WaitingReason) {
        navigation.pushToFront(Config.ZoneWaiting(zoneId, waitingReason))
    }

    override fun navigateToCreateZone() {
        navigation.pushToFront(Config.CreateZone)
    }

    override fun navigateToJoinZone() {
        navigation.pushToFront(Config.JoinZone)
    }

    /**
     * Stops a second Settings entry from stacking; the zone key is passed only when the active
     * screen is a Zone.
     */
    override fun navigateToSettings() {
        if (stack.value.active.configuration is Config.Settings) return
        val zoneKey = (stack.value.active.configuration as? Config.Zone)?.decryptedZoneKey
        navigation.pushToFront(Config.Settings(zoneKey))
    }
}

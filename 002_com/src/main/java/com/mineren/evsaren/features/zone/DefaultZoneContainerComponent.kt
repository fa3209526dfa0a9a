/*
 * Hosts a zone screen as a Decompose panel pair: a main panel holding the zone's tabs and an
 * optional details panel showing comments for one timeline item. A PanelsNavigation opens and
 * dismisses the details panel. Flows derived from the panels state drive back-button visibility,
 * the system back callback, and whether the two panels show side by side, which also depends on
 * the reported screen width. The component also leaves the zone when membership or the decrypted
 * key goes away, and publishes the active tab and a top banner through uiState. Tab and banner
 * clicks either go to the main panel or to the constructor callbacks.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.router.panels.ChildPanelsMode
import com.arkivanov.decompose.router.panels.Panels
import com.arkivanov.decompose.router.panels.PanelsNavigation
import com.arkivanov.decompose.router.panels.activateDetails
import com.arkivanov.decompose.router.panels.childPanels
import com.arkivanov.decompose.router.panels.dismissDetails
import com.arkivanov.decompose.router.panels.setMode
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.backhandler.BackCallback
import com.arkivanov.essenty.lifecycle.doOnResume
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.decompose.asFlow
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.InteractiveSchedule
import com.mineren.evsaren.domain.models.Note
import com.mineren.evsaren.domain.models.ScreenWidth
import com.mineren.evsaren.features.zone.comment.CommentComponent
import com.mineren.evsaren.features.zone.comment.CommentComponentImpl
import com.mineren.evsaren.features.zone.promptbanner.PromptBanner
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import com.mineren.evsaren.features.zone.topbanner.computeTopBanner
import com.mineren.evsaren.root.RootTab
import com.mineren.evsaren.features.zone.tutorial.computeTutorialHintCount
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

/**
 * The constructor callbacks carry all navigation out of the zone; the component itself only moves
 * between its own panels.
 */
class DefaultZoneContainerComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onNavigateBack: () -> Unit,
    private val onZoneResumed: suspend (DecryptedZoneKey) -> Unit,
    private val onNavigateToSubmitCandy: () -> Unit,
    private val onNavigateToSubmitNote: () -> Unit,
    private val onNavigateToIntroSubmitCandy: (zoneId: String) -> Unit,
    private val onNavigateToIntroSubmitNote: (zoneId: String) -> Unit,
) : ZoneContainerComponent,
    ComponentContext by componentContext {

    /**
     * Main panels are keyed by ZoneMainPanelConfig and details by CommentConfig; Nothing as the
     * third type means no extra panel can ever be shown.
     */
    private val navigation = PanelsNavigation<ZoneMainPanelConfig, CommentConfig, Nothing>()
    /**
     * Starts at SMALL, so the panels stay in single mode until setScreenWidth reports a wider
     * screen.
     */
    private val screenWidth = MutableStateFlow(ScreenWidth.SMALL)
    /**
     * Because of the SupervisorJob, one collector launched below that throws does not cancel the
     * other collectors sharing this scope.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(ZoneContainerScreenState())
    override val uiState = _uiState.asStateFlow()

    override val placesV2Enabled: Boolean = deps.featureFlags.isEnabled(Feature.PLACES_V2)
    override val eventsEnabled: Boolean = deps.featureFlags.isEnabled(Feature.EVENTS)

    /**
     * Only one main panel is built, from the zone key given to the constructor. A details panel is
     * built for each activated CommentConfig, and its onFinished closes it through the same
     * navigation.
     */
    override val panels: Value<ChildPanels<*, ZoneMainPanelComponent, *, CommentComponent, *, *>> =
        childPanels(
            source = navigation,
            serializers = ZoneMainPanelConfig.serializer() to CommentConfig.serializer(),
            initialPanels = { Panels(main = ZoneMainPanelConfig(zoneKey)) },
            mainFactory = { config: ZoneMainPanelConfig, ctx: ComponentContext ->
                DefaultZoneMainPanelComponent(
                    componentContext = ctx,
                    zoneKey = config.zoneKey,
                    deps = deps,
                    onCommentsRequested = ::onCommentsRequested,
                )
            },
            detailsFactory = { config: CommentConfig, ctx: ComponentContext ->
                CommentComponentImpl(
                    componentContext = ctx,
                    zoneKey = config.zoneKey,
                    timelineItem = config.timelineItem,
                    deps = deps,
                    onFinished = { navigation.dismissDetails() },
                )
            },
        )

    /**
     * The initial value is read from the current panels, so the flag is already correct before the
     * first flow emission, for example when details were restored.
     */
    override val showBackButton: StateFlow<Boolean> = panels.asFlow()
        .map { it.details != null }
        .distinctUntilChanged()
        .stateIn(componentScope, SharingStarted.Eagerly, panels.value.details != null)

    /**
     * Starts enabled only if details are already open; after that the collector on showBackButton
     * keeps it in sync.
     */
    private val dismissDetailsBackCallback = BackCallback(
        isEnabled = panels.value.details != null,
        onBack = navigation::dismissDetails,
    )

    init {
        // While this callback is enabled, system back closes the comments panel instead of falling
        // through to the parent.
        backHandler.register(dismissDetailsBackCallback)
        // The active tab, which the root's back button reads.
        panels.value.main.instance.stack.asFlow()
            .map { stack ->
                when (stack.active.configuration) {
                    // This when expression must cover every ZoneMainConfig, so adding a main tab
                    // config also needs a RootTab mapping here.
                    ZoneMainConfig.Timeline -> RootTab.Timeline
                    ZoneMainConfig.Places -> RootTab.Places
                    ZoneMainConfig.Events -> RootTab.Events
                }
            }
            .onEach { tab -> _uiState.update { it.copy(currentTab = tab) } }
            .launchIn(componentScope)
        showBackButton
            .onEach { showBack ->
                dismissDetailsBackCallback.isEnabled = showBack
            }
            .launchIn(componentScope)

        // The mode is DUAL only when details are open and the width is not SMALL. For example,
        // open details at a non-SMALL width give DUAL, and closing them gives SINGLE whatever the
        // width.
        panels.asFlow()
            .map { it.details != null }
            .distinctUntilChanged()
            .combine(screenWidth) { details, screenWidth ->
                when {
                    !details -> ChildPanelsMode.SINGLE
                    screenWidth == ScreenWidth.SMALL -> ChildPanelsMode.SINGLE
                    else -> ChildPanelsMode.DUAL
                }
            }
            .distinctUntilChanged()
            .onEach { navigation.setMode(it) }
            .launchIn(componentScope)

        lifecycle.doOnResume {
            // Runs again on every resume, not just the first one, and is cancelled along with
            // componentScope.
            componentScope.launch {
                onZoneResumed(zoneKey)
            }
        }

        // Leave the zone once the user is no longer a member or its key is gone
        deps.authRepository.currentUserId
            .flatMapLatest { userId ->
                if (userId == null) {
                    // While no user is signed in nothing is emitted, so signing out alone never
                    // triggers onNavigateBack here.
                    emptyFlow()
                } else {
                    deps.userZoneRepository
                        .observeUserInZone(userId, zoneKey.zoneId)
                        .flatMapLatest { isMember ->
                            deps.decryptedZoneKeyRepository
                                .observeDecryptedZoneKey(zoneKey.zoneId)
                                .onEach {
                                    // This fires on every key emission where the user is not a
                                    // member or the key is null, so onNavigateBack may be called
                                    // more than once.
                                    if (!(isMember && it != null)) {
                                        onNavigateBack()
                                    }
                                }
                        }
                }
            }
            .launchIn(componentScope)

        val userSettings = deps.userZoneSettingsRepository
            .observeCurrentUserSettingsByZone(zoneKey.zoneId)
        val locationState = deps.locationPermissionRepository.state
        val notificationState = deps.notificationPermissionRepository.state
        val memberCount = deps.userZoneRepository
            .observeUserZonesByZoneId(zoneKey.zoneId)
            .map { it.size }

        // Recomputed whenever settings, either permission state or the member count changes;
        // repeated equal counts are dropped.
        val hintCount: Flow<Int> = combine(
            userSettings,
            locationState,
            notificationState,
            memberCount,
        ) { settings, locPerm, notifPerm, members ->
            computeTutorialHintCount(settings, locPerm, notifPerm, members)
        }.distinctUntilChanged()

        // With six flows, combine passes an array whose indices follow argument order (0 schedule,
        // 1 note, 2 candy, 3 tick, 4 candy-in-zone, 5 note-in-zone). Reordering the sources breaks
        // the casts below, and each tick reruns the use case.
        val promptBanner: Flow<PromptBanner?> = combine(
            deps.interactiveScheduleRepository.observeCurrentUserSchedule(),
            deps.noteRepository.observeLatestCurrentUserNote(),
            deps.candyRepository.observeLatestCurrentUserCandy(),
            deps.timeTickProvider.ticks,
            deps.candyRepository.observeUserHasAnyCandyInZone(zoneKey.zoneId),
            deps.noteRepository.observeUserHasAnyNoteInZone(zoneKey.zoneId),
        ) { inputs ->
            deps.computePromptBannerUseCase.invoke(
                schedule = inputs[0] as InteractiveSchedule?,
                now = inputs[3] as Long,
                latestCandy = inputs[2] as Candy?,
                latestNote = inputs[1] as Note?,
                userHasCandyInZone = inputs[4] as Boolean,
                userHasNoteInZone = inputs[5] as Boolean,
            )
        }.distinctUntilChanged()

        // Only a changed banner reaches uiState, so an unchanged result leaves the state
        // untouched.
        combine(hintCount, promptBanner, ::computeTopBanner)
            .distinctUntilChanged()
            .onEach { banner ->
                _uiState.update { it.copy(topBanner = banner) }
            }
            .launchIn(componentScope)
    }

    override fun onCommentsRequested(timelineItem: TimelineItem) {
        // The comment config keeps both the item's id and the item itself, so the details panel
        // gets the full item.
        navigation.activateDetails(CommentConfig(zoneKey, timelineItem.id, timelineItem))
    }

    override fun onBackPressed() {
        navigation.dismissDetails()
    }

    override fun onTimelineTabClick() {
        // Comments are closed before switching, so the chosen tab is not left behind the details
        // panel; the same applies to the other two tab handlers.
        navigation.dismissDetails()
        panels.value.main.instance.onTimelineTabClick()
    }

    override fun onPlacesTabClick() {
        navigation.dismissDetails()
        panels.value.main.instance.onPlacesTabClick()
    }

    override fun onEventsTabClick() {
        navigation.dismissDetails()
        panels.value.main.instance.onEventsTabClick()
    }

    override fun setScreenWidth(screenWidth: ScreenWidth) {
        // Writing here reruns the combine that picks SINGLE or DUAL panel mode.
        this.screenWidth.value = screenWidth
    }

    override fun onPromptBannerCandyClick() {
        onNavigateToSubmitCandy()
    }

    override fun onPromptBannerNoteClick() {
        onNavigateToSubmitNote()
    }

    override fun onPromptBannerIntroCandyClick() {
        // The intro variants pass the zone id, while the plain submit callbacks take no arguments.
        onNavigateToIntroSubmitCandy(zoneKey.zoneId)
    }

    override fun onPromptBannerIntroNoteClick() {
        onNavigateToIntroSubmitNote(zoneKey.zoneId)
    }
}

/*
 * Hosts one zone screen as a Decompose panel layout: a main panel for the zone and an optional
 * comments details panel opened for a timeline item. Panel navigation, the back callback and the
 * panel mode are driven by flows collected in one scope, and the mode depends on whether details
 * are open and on the screen width the UI reports. On construction it also watches the zone for
 * the current user and leaves the screen when the zone is expired or not found. It also folds hint
 * and prompt inputs from several repositories into the banner held in uiState.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.ExperimentalDecomposeApi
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
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.arkivanov.essenty.lifecycle.doOnResume
import com.mineren.evsaren.core.decompose.asFlow
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.InteractiveSchedule
import com.mineren.evsaren.domain.models.Note
import com.mineren.evsaren.domain.models.ScreenWidth
import com.mineren.evsaren.features.zone.comment.CommentComponentImpl
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

@OptIn(ExperimentalDecomposeApi::class)
internal class DefaultZoneContainerComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onNavigateBack: () -> Unit,
    private val onZoneResumed: suspend (DecryptedZoneKey) -> Unit,
    private val onNavigateToSubmitCandy: () -> Unit,
    private val onNavigateToSubmitNote: () -> Unit,
    private val onNavigateToIntroSubmitCandy: (zoneId: String) -> Unit,
    private val onNavigateToIntroSubmitNote: (zoneId: String) -> Unit,
) : ZoneContainerComponent, ComponentContext by componentContext {

    /**
     * Single source of panel commands; the childPanels below, the back callback and every click
     * handler push through it.
     */
    private val navigation = PanelsNavigation()
    /**
     * Starts as SMALL, so the layout stays single-panel until the UI reports a wider screen
     * through setScreenWidth.
     */
    private val screenWidth = MutableStateFlow(ScreenWidth.SMALL)

    /**
     * Every collector launched in init runs here; the SupervisorJob keeps one failing collector
     * from cancelling the others.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(ZoneContainerScreenState())
    override val uiState: StateFlow<ZoneContainerScreenState> = _uiState.asStateFlow()

    /**
     * Read once at construction, so a flag change afterwards is not reflected by this component.
     */
    override val placesV2Enabled: Boolean =
        deps.featureFlags.isEnabled(Feature.PLACES_V2)

    /**
     * Starts with only the main panel; the serializers let the main and details configs be saved
     * and restored. Back presses are not handled here (handleBackButton = false) but by the
     * callback registered in init.
     */
    override val panels: Value<ChildPanels<*, ZoneMainPanelComponent, *, CommentComponent, *, *>> =
        childPanels(
            source = navigation,
            serializers = ZoneMainPanelConfig.serializer() to CommentConfig.serializer(),
            initialPanels = { Panels(main = ZoneMainPanelConfig(zoneKey), details = null) },
            handleBackButton = false,
            mainFactory = { config, childContext ->
                DefaultZoneMainPanelComponent(
                    componentContext = childContext,
                    zoneKey = config.zoneKey,
                    deps = deps,
                    onCommentsRequested = ::onCommentsRequested,
                )
            },
            detailsFactory = { config, childContext ->
                CommentComponentImpl(
                    componentContext = childContext,
                    zoneKey = config.zoneKey,
                    parentTimelineItem = config.timelineItem,
                    deps = deps,
                    navigateBack = { navigation.dismissDetails() },
                )
            },
        )

    /**
     * Collected eagerly with an initial value taken from the current panels, so value is correct
     * before the flow first emits.
     */
    override val showBackButton: StateFlow<Boolean> =
        panels.asFlow()
            .map { it.details != null }
            .distinctUntilChanged()
            .stateIn(componentScope, SharingStarted.Eagerly, panels.value.details != null)

    // Closes the details panel on back; enabled only while a details panel is shown.
    private val dismissDetailsBackCallback = BackCallback(
        isEnabled = panels.value.details != null,
        onBack = { navigation.dismissDetails() },
    )

    /**
     * The back callback starts disabled unless details are already open.
     */
    init {
        backHandler.register(dismissDetailsBackCallback)
        // Keeps the callback enabled exactly while details are shown, so back closes details first
        // and otherwise falls through to other handlers.
        showBackButton.onEach { dismissDetailsBackCallback.isEnabled = it }.launchIn(componentScope)

        // Handle panel mode switching
        panels.asFlow()
            .map { it.details != null }
            .distinctUntilChanged()
            .combine(screenWidth) { showDetails, screenWidth ->
                when {
                    // Details open on a non-SMALL screen gives DUAL; details open on SMALL, or no
                    // details at any width, gives SINGLE.
                    showDetails && screenWidth != ScreenWidth.SMALL -> ChildPanelsMode.DUAL
                    else -> ChildPanelsMode.SINGLE
                }
            }
            .distinctUntilChanged()
            .onEach { navigation.setMode(it) }
            .launchIn(componentScope)

        // Each resume launches the callback again, so it runs on every return to this screen, not
        // only the first.
        lifecycle.doOnResume { componentScope.launch { onZoneResumed(zoneKey) } }

        // flatMapLatest cancels the previous zone observation whenever the current user id
        // changes. Ready leaves the screen as it is; the other outcomes exist for their side
        // effects, and the returned flowOf(Unit) only ends that branch.
        deps.authRepository.currentUserId
            .flatMapLatest { userId ->
                deps.zoneRepository
                    .observeZone(zoneId = zoneKey.zoneId, decryptKey = zoneKey.zoneKey)
                    .flatMapLatest { outcome ->
                        when (outcome) {
                            is ZoneResult.Ready -> flowOf(Unit)

                            is ZoneResult.Expired -> {
                                // Looks at the zone's user entries once via first(); a null user
                                // id counts as not a member and skips the cleanup.
                                val isMember = userId != null &&
                                        deps.userZoneRepository
                                            .observeUserZonesByZoneId(zoneKey.zoneId)
                                            .map { zones ->
                                                zones.any { it.userId == userId }
                                            }
                                            .first()
                                // Cancels scheduled notifications and deletes all user-zone
                                // entries for the zone before leaving, but only for members.
                                if (isMember) {
                                    deps.notificationScheduler.cancel(zoneKey.zoneId)
                                    deps.userZoneRepository.deleteAll(zoneKey.zoneId)
                                }
                                onNavigateBack()
                                flowOf(Unit)
                            }

                            // A missing zone leaves the screen without any cleanup.
                            ZoneResult.NotFound -> {
                                onNavigateBack()
                                flowOf(Unit)
                            }
                        }
                    }
            }
            .launchIn(componentScope)

        // Zone settings, permission states and zone members decide which setup hints are shown.
        val zoneSettingsStateFlow =
            deps.userZoneSettingsRepository.observeCurrentUserSettingsByZone(zoneKey.zoneId)
        val locationStateFlow = deps.locationPermissionRepository.state
        val notificationStateFlow = deps.notificationPermissionRepository.state
        // memberCount is the number of user-zone entries for this zone; distinctUntilChanged drops
        // inputs that compare equal, so the banner is not recomputed for identical states.
        val hintCountFlow = combine(
            zoneSettingsStateFlow,
            locationStateFlow,
            notificationStateFlow,
            deps.userZoneRepository.observeUserZonesByZoneId(zoneKey.zoneId).map { zones -> zones.size },
        ) { zoneSettingsState, locationState, notificationState, memberCount ->
            ZoneHintCountInputState(
                zoneSettingsState = zoneSettingsState,
                locationState = locationState,
                notificationState = notificationState,
                memberCount = memberCount,
            )
        }.distinctUntilChanged()

        // Inputs for the prompt banner: the user's schedule, their latest note and candy,
        // the clock and whether the zone already has any candy or note.
        val promptBannerFlow = combine(
            deps.interactiveScheduleRepository.observeCurrentUserSchedule(),
            deps.noteRepository.observeLatestCurrentUserNote(),
            deps.candyRepository.observeLatestCurrentUserCandy(),
            deps.timeTickProvider.ticks,
            deps.candyRepository.observeUserHasAnyCandyInZone(zoneKey.zoneId),
            deps.noteRepository.observeUserHasAnyNoteInZone(zoneKey.zoneId),
        ) { values ->
            val schedule = values[0] as InteractiveSchedule?
            val latestNote = values[1] as Note?
            val latestCandy = values[2] as Candy?
            val nowEpochMs = values[3] as Instant
            // The values are cast by position, so these indexes must follow the order of the flows
            // passed to combine. nowEpochMs is truncated to whole seconds, for example 12.345 s
            // becomes 12000 ms, while the created-at times keep their milliseconds.
            ZoneBannerPromptInputState(
                scheduledHour = schedule?.hourOfDay,
                scheduledTimezoneId = schedule?.timezoneId,
                scheduledMinute = schedule?.minuteOfHour,
                latestNoteCreatedAtEpochMs = latestNote?.createdAt?.toEpochMilliseconds(),
                latestCandyCreatedAtEpochMs = latestCandy?.createdAt?.toEpochMilliseconds(),
                nowEpochMs = nowEpochMs.epochSeconds * 1_000L,
                hasAnyCandyInZone = values[4] as Boolean,
                hasAnyNoteInZone = values[5] as Boolean,
            )
        }.distinctUntilChanged()

        // Only a changed banner reaches the state; it is passed as the first parameter of the
        // state copy, and the other fields are left as they are.
        combine(
            hintCountFlow,
            promptBannerFlow,
        ) { hintCountState, bannerPromptState ->
            computeZoneBanner(hintCountState, bannerPromptState)
        }
            .distinctUntilChanged()
            .onEach { banner -> _uiState.update { it.copy(banner) } }
            .launchIn(componentScope)
    }

    /**
     * The whole timeline item travels in the config along with its id; the mode collector in init
     * then picks single or dual layout for the newly opened details.
     */
    override fun onCommentsRequested(timelineItem: TimelineItem) {
        navigation.activateDetails(
            CommentConfig(
                zoneKey = zoneKey,
                timelineItemId = timelineItem.id,
                timelineItem = timelineItem,
            ),
        )
    }

    /**
     * Dismissing when no details panel is open is expected to leave the panels unchanged.
     */
    override fun onBackPressed() {
        navigation.dismissDetails()
    }

    /**
     * Closes any open comments before switching tabs, so the comments never stay beside a
     * different tab.
     */
    override fun onTimelineTabClick() {
        navigation.dismissDetails()
        (panels.value.main.instance as ZoneMainPanelComponent).onTimelineTabClick()
    }

    /**
     * Same order as the timeline tab: details are dismissed first, then the main panel switches
     * tabs.
     */
    override fun onPlacesTabClick() {
        navigation.dismissDetails()
        (panels.value.main.instance as ZoneMainPanelComponent).onPlacesTabClick()
    }

    /**
     * Feeds the mode combine in init, which may switch between SINGLE and DUAL when details are
     * open.
     */
    override fun setScreenWidth(screenWidth: ScreenWidth) {
        this.screenWidth.value = screenWidth
    }

    /**
     * The banner clicks only forward to the injected navigation callbacks; the intro variants also
     * pass this zone's id.
     */
    override fun onPromptBannerCandyClick() = onNavigateToSubmitCandy()
    override fun onPromptBannerNoteClick() = onNavigateToSubmitNote()
    override fun onPromptBannerIntroCandyClick() = onNavigateToIntroSubmitCandy(zoneKey.zoneId)
    override fun onPromptBannerIntroNoteClick() = onNavigateToIntroSubmitNote(zoneKey.zoneId)
}

/*
 * Shows one event's detail screen and forwards user actions on it. Four repository streams (the
 * event, its attendees, zone user settings, current user id) are combined, and each non-null event
 * switches into a nested stream of place check-ins and comment counts that a hydration use case
 * turns into state. The result is combined with time ticks to overlay the effective status, then
 * written to `_uiState`. `currentEvent` holds the raw repository event, written inside the outer
 * combine and read by the respond and comments handlers.
 */
package com.mineren.evsaren.features.zone.events

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.logging.EventLogger
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.EventAttendee
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlin.time.Clock
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * Default [EventDetailComponent] — reactively observes a single event with its
 * attendees and hydrates the UI state on value change.
 *
 * The displayed status is the effective status derived from the current time,
 * re-evaluated on every time tick.
 */
class DefaultEventDetailComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val eventId: String,
    private val deps: ComponentDeps,
    private val onNavigateToComments: (TimelineItem) -> Unit,
    private val onClose: () -> Unit,
    /**
     * Supplies the current time used to derive the effective event status.
     */
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : EventDetailComponent, ComponentContext by componentContext {

    // Holds a default `EventDetailState` until the first combined emission arrives.
    private val _uiState = MutableStateFlow(EventDetailState())
    override val uiState: StateFlow<EventDetailState> = _uiState.asStateFlow()

    // The `SupervisorJob` keeps a failing action coroutine, such as `cancelEvent`, from cancelling
    // the observing coroutine launched in the same scope.
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    // Null before the first emission and whenever the repository reports no event; unlike the
    // displayed event, it never carries the effective status.
    private var currentEvent: Event? = null

    init {
        observeDetail()
    }

    // Bundles the outer combine's values so `flatMapLatest` can pass them into the hydration call.
    private data class DetailInputs(
        val event: Event?,
        val attendees: List<EventAttendee>,
        val settingsByUser: Map<String, UserZoneSettings>,
        val currentUserId: String?,
    )

    private fun observeDetail() {
        val base = combine(
            deps.eventRepository.observeEventById(eventId),
            deps.eventAttendeeRepository.observeEventAttendeesByEventId(eventId),
            deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId),
            deps.authRepository.currentUserId,
        ) { event, attendees, settings, currentUserId ->
            currentEvent = event
            // `associateBy` keeps the last settings entry when two share a `userId`.
            DetailInputs(event, attendees, settings.associateBy { it.userId }, currentUserId)
        }.flatMapLatest { inputs ->
            val event = inputs.event
            // A missing event yields an unloaded state without calling the hydration use case.
            if (event == null) {
                flowOf(
                    EventDetailState(isLoaded = false),
                )
            } else {
                // With no `poiId`, an empty list stands in so the inner `combine` still emits.
                val checkIns = event.poiId?.let { deps.poiCheckInRepository.observePoiCheckInsByPoiId(it) }
                    ?: flowOf(emptyList())
                // `flatMapLatest` drops this inner stream and builds a new one whenever any outer
                // input changes.
                combine(
                    checkIns,
                    deps.localDatabase.observeCommentCountsByItemIds(listOf(eventId)),
                ) { checkInsAtPoi, counts ->
                    deps.uiEventDetailHydrationUseCase(
                        zoneKey,
                        event,
                        inputs.attendees,
                        checkInsAtPoi,
                        inputs.settingsByUser,
                        inputs.currentUserId,
                        replyCount = counts[eventId] ?: 0,
                    )
                }
            }
        }

        componentScope.launch {
            // `combine` waits for every source to emit, so `onStart` supplies the current time at
            // once rather than leaving the screen empty until the first tick.
            combine(base, deps.timeTickProvider.ticks.onStart { emit(nowProvider()) }) { state, now ->
                withEffectiveStatus(state, now)
            }.collect { newState ->
                _uiState.update { newState }
            }
        }
    }

    private fun withEffectiveStatus(state: EventDetailState, now: Long): EventDetailState {
        // States without an event, including the unloaded one, pass through untouched.
        val event = state.event ?: return state
        val effective = deps.effectiveEventStatusUseCase(
            status = event.status,
            startsAt = event.startsAt,
            autoEndAt = event.autoEndAt,
            quorumDeadline = event.quorumDeadline,
            now = now,
        )
        // The same state instance is returned when the status is unchanged, so no copy is made on
        // every tick.
        return if (effective == event.status) state
        else state.copy(event = event.copy(status = effective))
    }

    override fun onRespond(status: EventAttendeeStatus) {
        componentScope.launch {
            // `currentEvent` is null until the first emission, and the use case receives it as is.
            deps.respondToEventUseCase(currentEvent, status.key)
        }
    }

    override fun onCancel() {
        // The log entry is written before the launch, so it appears even if the repository call
        // later fails.
        EventLogger.logEventLifecycle(eventId, "cancelled")
        componentScope.launch {
            deps.eventRepository.cancelEvent(eventId)
        }
    }

    override fun onEnd() {
        EventLogger.logEventLifecycle(eventId, "ended")
        componentScope.launch {
            deps.eventRepository.endEvent(eventId)
        }
    }

    override fun onCommentsClick() {
        val detail = _uiState.value
        // Does nothing until a loaded state holds an event.
        val event = detail.event ?: return
        // The author id comes from `currentEvent`, while the other fields come from the displayed
        // event, whose status may be the effective one.
        onNavigateToComments(
            TimelineItem.EventItem(
                event.id,
                0L,
                authorId = currentEvent?.creatorId ?: "",
                authorDisplayName = event.creatorDisplayName,
                timestamp = event.createdAt,
                replyCount = event.replyCount,
                title = event.title,
                status = event.status,
            ),
        )
    }

    override fun onBack() {
        // Delegates back navigation to the `onClose` callback supplied by the owner.
        onClose()
    }
}

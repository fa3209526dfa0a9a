/*
 * Builds the sectioned event list for one zone and exposes it as a read-only state flow. Three
 * repository flows (events, per-user zone settings, current user id) are combined, and each event
 * is hydrated into a UIEvent by a use case, which drops any event it returns null for. The results
 * are then bucketed by effective status at the current clock time. Clicks are passed straight to
 * the callbacks given at construction.
 */
package com.mineren.evsaren.features.zone.events

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.models.EventStatus
import com.mineren.evsaren.domain.models.UserZoneSettings
import kotlin.time.Clock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DefaultEventsListComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onEventSelected: (eventId: String) -> Unit,
    private val onCreateRequested: () -> Unit,
    /**
     * Injectable clock (epoch millis) for effective-status computation. Defaults to
     * `Clock.System`; a fixed lambda makes the bucketing deterministic.
     */
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : EventsListComponent, ComponentContext by componentContext {

    private val _uiState = MutableStateFlow(EventsListState())
    override val uiState: StateFlow<EventsListState> = _uiState.asStateFlow()

    // The scope follows the component lifecycle, and the SupervisorJob keeps one failed child
    // coroutine from cancelling the others.
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    // Collection starts at construction, so callers need no extra call before reading uiState.
    init {
        observeEvents()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeEvents() {
        // combine waits until all three flows have emitted once, and any later emission
        // re-hydrates every event. If settings repeat a userId, associateBy keeps the last one.
        val hydrated = combine(
            deps.eventRepository.observeEventsByZoneId(zoneKey.zoneId),
            deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId),
            deps.authRepository.currentUserId,
        ) { events, settings, currentUserId ->
            hydrate(events, settings.associateBy { it.userId }, currentUserId)
        }
            .flatMapLatest { uiEvents ->
                flowOf(bucket(uiEvents, nowProvider()))
            }
        // nowProvider is read only when an upstream flow emits, so the sections are not
        // re-bucketed just because time passes.
        componentScope.launch {
            // The first emission sets loaded, even when there are no sections.
            hydrated.collect { sections ->
                _uiState.update { it.copy(sections = sections, loaded = true) }
            }
        }
    }

    private suspend fun hydrate(
        events: List<Event>,
        settingsByUser: Map<String, UserZoneSettings>,
        currentUserId: String?,
    ): List<UIEvent> =
        events.mapNotNull { event ->
            deps.uiEventHydrationUseCase(
                event = event,
                zoneKey = zoneKey,
                creatorSettings = settingsByUser[event.creatorId],
                currentUserId = currentUserId,
            )
        }

    /**
     * Partitions [events] into the four sections using the derived effective status:
     *
     * - `LIVE` — effectively [EventStatus.LIVE], newest sort key first.
     * - `PROPOSED` / `SCHEDULED` — effectively PROPOSED / SCHEDULED, oldest sort key first.
     * - `PAST` — effective status in [PAST_STATUSES], newest sort key first.
     */
    private fun bucket(events: List<UIEvent>, now: Long): EventSections {
        // Only LIVE, PROPOSED, SCHEDULED and PAST_STATUSES reach a section, and events with any
        // other effective status are left out.
        val grouped = events.groupBy { effectiveStatus(it, now) }
        // For example, LIVE sort keys 3, 1, 2 come out as 3, 2, 1, while the same keys under
        // PROPOSED come out as 1, 2, 3.
        val live = grouped[EventStatus.LIVE].orEmpty().sortedByDescending { it.sortKey }
        val proposed = grouped[EventStatus.PROPOSED].orEmpty().sortedBy { it.sortKey }
        val scheduled = grouped[EventStatus.SCHEDULED].orEmpty().sortedBy { it.sortKey }
        // This filters the full list instead of using grouped, so effectiveStatus runs a second
        // time for each event.
        val past = events.filter { effectiveStatus(it, now) in PAST_STATUSES }
            .sortedByDescending { it.sortKey }
        return EventSections(liveNow = live, forming = proposed, comingUp = scheduled, past = past)
    }

    /** Derives the effective status of [event] at [now]. */
    private fun effectiveStatus(event: UIEvent, now: Long): EventStatus =
        deps.effectiveEventStatusUseCase(
            status = event.status,
            startsAt = event.startsAt,
            autoEndAt = event.autoEndAt,
            quorumDeadline = event.quorumDeadline,
            now = now,
        )

    // The event is only forwarded, and uiState is left unchanged.
    override fun onEventClick(eventId: String) {
        onEventSelected(eventId)
    }

    // Creation is left to the callback, and this component keeps no state for it.
    override fun onCreateClick() {
        onCreateRequested()
    }
}

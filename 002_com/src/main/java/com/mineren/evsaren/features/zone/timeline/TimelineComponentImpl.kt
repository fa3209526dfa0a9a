/*
 * Drives a zone's timeline screen by merging stored timeline entries, their comment counts, the
 * entities they point to and per-user zone settings into hydrated items kept in one view-state
 * flow. Three coroutines started at construction feed that state with the signed-in user id, the
 * hydrated page and clock ticks. Paging raises a limit flow, which restarts the entry query with a
 * larger limit. Each hydration pass then clears the loading flags and recomputes hasMore. User
 * actions look up an item in the latest state before navigating, reporting or blocking.
 */
package com.mineren.evsaren.features.zone.timeline

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.usecases.TimelineEntityData
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class TimelineComponentImpl(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onNavigateToComments: (TimelineItem) -> Unit = {}
) : TimelineComponent, ComponentContext by componentContext {

    // The block-user flag is read once here, so a flag change after construction does not reach
    // this component's state.
    private val _uiState = MutableStateFlow(
        TimelineViewState(
            blockingEnabled = deps.featureFlags.isEnabled(Feature.BLOCK_USER)
        )
    )
    override val uiState: StateFlow<TimelineViewState> = _uiState.asStateFlow()

    private val zoneId = zoneKey.zoneId

    // The scope follows this component's lifecycle, and the SupervisorJob keeps one failing child,
    // such as a block or report call, from cancelling the state collectors.
    private val componentScope = coroutineScope(
        deps.mainContext + SupervisorJob()
    )

    // Track pagination limit (start with 50 items)
    private val currentLimit = MutableStateFlow(PAGE_SIZE.toLong())

    init {
        // Observe current user ID
        componentScope.launch {
            deps.authRepository.currentUserId.collect { userId ->
                _uiState.update { it.copy(currentUserId = userId) }
            }
        }

        // Hydrate timeline
        componentScope.launch {
            // Observe the entities referenced by timeline entries for hydration
            val checkInsFlow = deps.localDatabase.observePoiCheckInsByZoneId(zoneId)
            val candyFlow = deps.localDatabase.observeCandiesByZoneId(zoneId)
            val poisFlow = deps.localDatabase.observePointsOfInterestByZoneId(zoneId)
            val notesFlow = deps.localDatabase.observeNotesByZoneId(zoneId)

            val entityDataFlow = combine(
                checkInsFlow,
                candyFlow,
                poisFlow,
                notesFlow
            ) { checkIns, candies, pois, notes ->
                TimelineEntityData(
                    candiesById = candies.associate { it.id to it.toDomain() },
                    checkInsById = checkIns.associate { it.id to it.toDomain() },
                    poisById = pois.associate { it.id to it.toDomain() },
                    notesById = notes.associate { it.id to it.toDomain() }
                )
            }

            // Observe timeline entries with pagination
            val limitFlow = currentLimit
            // Null ids are dropped, so no entries are queried and no hydration runs until a user
            // id is present.
            val userFlow = deps.authRepository.currentUserId.filterNotNull()

            // flatMapLatest cancels the previous entry query whenever the limit or the user
            // changes, and the second flatMapLatest re-subscribes comment counts for each new list
            // of entry ids.
            val entryCommentCountsFlow = combine(limitFlow, userFlow) { limit, userId ->
                limit to userId
            }.flatMapLatest { (limit, userId) ->
                deps.localDatabase.observeLatestTimelineEntries(zoneId, userId, limit)
            }.flatMapLatest { entries ->
                if (entries.isEmpty()) {
                    // Still emits for an empty timeline, so the state updates and the loading and
                    // load-more flags are cleared.
                    flowOf(entries to emptyMap<String, Int>())
                } else {
                    deps.localDatabase.observeCommentCountsByItemIds(entries.map { it.id })
                        .map { counts -> entries to counts }
                }
            }

            // combine emits only after all three sources have emitted once, and then re-hydrates
            // whenever any one of them changes.
            val hydrationInputs = combine(
                entryCommentCountsFlow,
                entityDataFlow,
                deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneId)
            ) { (entries, commentCounts), entityData, settings ->
                HydrationInput(
                    entries = entries,
                    entityData = entityData,
                    settingsMap = settings.associateBy { it.userId },
                    commentCounts = commentCounts
                )
            }

            hydrationInputs.collect { input ->
                val hydratedItems = deps.timelineHydrationUseCase(
                    entries = input.entries,
                    zoneKey = zoneKey,
                    settingsMap = input.settingsMap,
                    entityData = input.entityData,
                    commentCounts = input.commentCounts
                )

                // The whole list is replaced on each pass, and hasMore is a full-page test: with a
                // limit of 100, 100 returned entries keep hasMore true, while 73 entries set it
                // false.
                _uiState.update {
                    it.copy(
                        items = hydratedItems,
                        isLoading = false,
                        isLoadingMore = false,
                        hasMore = input.entries.size >= currentLimit.value
                    )
                }
            }
        }

        // Keep the current time in the state up to date
        componentScope.launch {
            deps.timeTickProvider.ticks.collect { now ->
                _uiState.update { it.copy(currentTimeMillis = now) }
            }
        }
    }

    override fun onLoadMore() {
        // This guard stops repeated scroll callbacks from raising the limit again while a larger
        // page is pending, and it stops paging once the end is reached.
        if (_uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        _uiState.update { it.copy(isLoadingMore = true) }
        // Raising the limit from 50 to 100 re-runs the query for the first 100 entries rather than
        // fetching only the next 50, and the collector above clears isLoadingMore.
        currentLimit.update { it + PAGE_SIZE }
    }

    override fun onChatClick(itemId: String) {
        // If no item in the current state has this id, the click does nothing.
        val timelineItem = _uiState.value.items.find { it.id == itemId } ?: return
        onNavigateToComments(timelineItem)
    }

    override fun onBlockUser(authorId: String) {
        componentScope.launch {
            // The result of blocking is not written into this component's state.
            deps.userBlockRepository.blockUser(authorId)
        }
    }

    override fun onReportContent(itemId: String) {
        val item = _uiState.value.items.find { it.id == itemId } ?: return
        // Items that cannot produce report input are skipped without a report being sent.
        val input = item.toContentReportInput() ?: return
        componentScope.launch {
            deps.contentReportRepository.reportContent(input)
        }
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}

/*
 * Backs a comment screen for one timeline item. It holds a single CommentViewState in a
 * MutableStateFlow, and the code here changes it only through update with copy. On creation it
 * starts coroutines in one supervised scope: one follows the current user id, one refreshes the
 * clock each minute, and, only when an item id exists, one re-hydrates the item and one
 * re-hydrates its comments. User actions either edit that state or launch repository and use-case
 * calls in the same scope.
 */
package com.mineren.evsaren.features.zone.comment

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.TimelineItemType
import com.mineren.evsaren.domain.usecases.TimelineEntityData
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import com.mineren.evsaren.features.zone.timeline.toContentReportInput
import kotlin.time.Clock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class CommentComponentImpl(
    componentContext: ComponentContext,
    internal val zoneKey: DecryptedZoneKey,
    timelineItem: TimelineItem?,
    internal val deps: ComponentDeps,
    private val onFinished: () -> Unit = {}
) : CommentComponent, ComponentContext by componentContext {
    // SupervisorJob lets one failing launch end without cancelling the other observers, and the
    // scope ends with the component's lifecycle.
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())
    private val commentRepository = deps.commentRepository
    internal val uiCommentHydrationUseCase = deps.uiCommentHydrationUseCase
    private val submitCommentUseCase = deps.submitCommentUseCase
    // An absent item becomes the empty string, which the init block checks to skip both item and
    // comment observers.
    private val timelineItemId = timelineItem?.id ?: ""
    private val zoneId = zoneKey.zoneId

    companion object {
        private const val TIMESTAMP_REFRESH_INTERVAL_MS = 60_000L
    }

    // blockingEnabled is read from the feature flags once, at construction, and is not refreshed
    // later.
    internal val _uiState = MutableStateFlow(
        CommentViewState(
            timelineItem = timelineItem,
            currentTimeMillis = Clock.System.now().toEpochMilliseconds(),
            blockingEnabled = deps.featureFlags.isEnabled(Feature.BLOCK_USER)
        )
    )
    override val uiState: StateFlow<CommentViewState> = _uiState.asStateFlow()

    init {
        componentScope.launch {
            deps.authRepository.currentUserId.collect { userId ->
                _uiState.update { it.copy(currentUserId = userId) }
            }
        }

        // The clock is written before each delay, so currentTimeMillis is never more than about
        // one minute stale until the scope is cancelled.
        componentScope.launch {
            while (true) {
                _uiState.update { it.copy(currentTimeMillis = Clock.System.now().toEpochMilliseconds()) }
                delay(TIMESTAMP_REFRESH_INTERVAL_MS)
            }
        }

        // Observe comments when we have a valid timelineItemId
        if (timelineItemId.isNotEmpty()) {
            componentScope.launch {
                // Observe the timeline item itself.
                observeTimelineItem()
            }

            // combine waits until both comments and settings have emitted once, then re-hydrates
            // on every later emission from either flow.
            componentScope.launch {
                // Re-hydrates the comments on emission from either the local comment
                // list or the zone settings.
                combine(
                    commentRepository.observeCommentsByTimelineItemId(timelineItemId),
                    deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId)
                ) { comments, settings ->
                    CommentHydrator(this@CommentComponentImpl)(comments, settings)
                }
                    .collect(UiCommentsUpdater(this@CommentComponentImpl))
            }
        }
    }

    // Once an item has been shown, a missing hydration result keeps the last one on screen.
    private suspend fun observeTimelineItem() {
        // The flag lives only for this collection, so it resets if observeTimelineItem is called
        // again.
        var hasShownItem = false
        // filterNotNull holds back the lookup until a user is known. flatMapLatest drops the
        // previous inner flow whenever the user or the entry changes.
        deps.authRepository.currentUserId.filterNotNull()
            .flatMapLatest { userId -> deps.localDatabase.observeTimelineEntryById(timelineItemId, userId) }
            .flatMapLatest { entry -> if (entry == null) flowOf(null) else hydratedItem(entry) }
            .collect { item ->
                if (item == null) {
                    // Suppose the item was shown and its entry is then deleted. The resulting null
                    // is skipped, so the old item stays on screen. Before anything was shown, a
                    // null is written and clears the item passed to the constructor.
                    if (hasShownItem) return@collect
                } else {
                    hasShownItem = true
                }
                _uiState.update { it.copy(timelineItem = item) }
            }
    }

    // associateBy keeps the last settings entry per userId. firstOrNull yields null when hydration
    // returns no item for the entry.
    private fun hydratedItem(entry: LocalTimelineEntry): Flow<TimelineItem?> {
        // Re-hydrates the entry whenever its entity data, the zone settings or its comment count change.
        return combine(
            observeEntityData(entry),
            deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneId),
            deps.localDatabase.observeCommentCountsByItemIds(listOf(entry.id))
        ) { entityData, settings, commentCountsByItemId ->
            deps.timelineHydrationUseCase.invoke(
                entries = listOf(entry),
                zoneKey = zoneKey,
                settingsMap = settings.associateBy { it.userId },
                entityData = entityData,
                commentCounts = commentCountsByItemId
            ).firstOrNull()
        }
    }


    // Each item type gets its own source, all converted to TimelineEntityData. Only the matching
    // map is filled.
    private fun observeEntityData(entry: LocalTimelineEntry): Flow<TimelineEntityData> =
        when (TimelineItemType.fromString(entry.itemType)) {
            TimelineItemType.NOTE -> TimelineEntityFlow(deps.localDatabase.observeNoteById(entry.id))
            // A missing candy gives an empty candiesById map through orEmpty rather than null.
            TimelineItemType.CANDY -> deps.localDatabase.observeCandyById(entry.id)
                .map { candy -> TimelineEntityData(candiesById = candy?.let { mapOf(it.id to it.toDomain()) }.orEmpty()) }
            TimelineItemType.CHECK_IN -> deps.localDatabase.observePoiCheckIn(entry.id)
                .transformLatest { checkIn -> EntityDataTransform(this@CommentComponentImpl)(this, checkIn) }
        }

    fun dismiss() = onFinished()

    /**
     * Waits for the first non-null user id and then completes, so later user changes are not
     * followed. If no id ever arrives, nothing is emitted.
     */
    private fun observeCurrentUserId(): Flow<String?> =
        deps.authRepository.currentUserId
            .dropWhile { it == null }
            .take(1)

    override fun onCommentTextChanged(text: String) {
        _uiState.update { it.copy(commentText = text) }
    }

    // With "  hi ", the text "hi" is sent. With whitespace-only text, nothing is sent and the
    // field keeps its contents.
    override fun onSubmitComment() {
        val text = _uiState.value.commentText.trim()
        if (text.isEmpty()) return

        // The field is cleared before the submit finishes, so on failure the text is gone and only
        // the error message is set.
        _uiState.update { it.copy(commentText = "") }

        componentScope.launch {
            val result = submitCommentUseCase(zoneKey.zoneId, timelineItemId, text)
            if (result is Result.Error) {
                _uiState.update { it.copy(error = result.error.message) }
            }
        }
    }

    override fun onBlockUser(authorId: String) {
        componentScope.launch {
            deps.userBlockRepository.blockUser(authorId)
        }
    }

    override fun onReportComment(commentIds: List<String>) {
        // The comment map is built before launching, so the report uses the comments on screen
        // when the action was taken.
        val commentsById = _uiState.value.comments.associateBy { it.id }
        componentScope.launch {
            reportComments(commentIds, commentsById, this@CommentComponentImpl)
        }
    }

    override fun onReportTimelineItem(item: TimelineItem) {
        // When no report input can be built from the item, the method returns without reporting
        // anything.
        val input = item.toContentReportInput() ?: return
        componentScope.launch {
            deps.contentReportRepository.reportContent(input)
        }
    }

    override fun onDismissError() {
        // Clearing error to null is how the screen signals that the last submit failure has been
        // acknowledged.
        _uiState.update { it.copy(error = null) }
    }
}

package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.usecases.TimelineEntityData
import com.mineren.evsaren.features.zone.timeline.TimelineItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CommentComponentImpl(
    componentContext: com.mineren.core.decompose.ComponentContext,
    override val timelineItemId: String,
    override val onFinished: () -> Unit,
    private val deps: CommentDependencies,
) : CommentComponent,
    com.mineren.core.decompose.ComponentContext by componentContext {

    /**
     * Holds the default state until the first hydrated item arrives.
     */
    private val _uiState = MutableStateFlow(CommentViewState())
    override val uiState: StateFlow<CommentViewState> = _uiState.asStateFlow()

    init {
        observeTimelineItem()
    }

    override fun dismiss() = onFinished()

    private fun observeTimelineItem() {
        scope.launch {
            // Finish only when an item that was already shown disappears.
            var hasShownItem = false

            observeCurrentUserId()
                .flatMapLatest { userId -> deps.localDatabase.observeTimelineEntryById(timelineItemId, userId) }
                .flatMapLatest { item ->
                    when {
                        // flatMapLatest cancels the previous item's hydration when the entry row
                        // changes.
                        item != null -> hydratedItem(item)
                        else -> flowOf(null)
                    }
                }
                .collect { item ->
                    when {
                        item != null -> {
                            hasShownItem = true
                            _uiState.update { it.copy(timelineItem = item) }
                        }

                        // A null before any item was shown is ignored, since the entry may not be
                        // stored yet. Only a removal after display closes the screen.
                        hasShownItem -> onFinished()
                    }
                }
        }
    }

    /**
     * Waits for the first non-null user id and then completes, so later user changes are not
     * followed. If no id ever arrives, no item is loaded.
     */
    private fun observeCurrentUserId(): Flow<String?> =
        deps.getCurrentUserId()
            .dropWhile { it == null }
            .take(1)

    private fun hydratedItem(item: com.mineren.evsaren.data.local.entities.LocalTimelineEntry): Flow<TimelineItem?> =
        when (item.postType) {
            // Other post types get an empty flow. Nothing is emitted, so the screen neither
            // updates nor finishes for them.
            TimelineSurfaceType.CANDY -> deps.localDatabase.observeCandyById(item.postId)
            TimelineSurfaceType.POI_CHECK_IN -> deps.localDatabase.observePoiCheckInById(item.postId)
            else -> emptyFlow()
        }.flatMapLatest { postEntity ->
            when {
                postEntity is LocalCandy -> observeEntityData(postEntity).map { entityData ->
                    CommentItem(item.toDomain(entityData = entityData))
                }

                // A missing point of interest still yields an item, with an empty pointsOfInterest
                // map.
                postEntity is LocalPoiCheckIn -> {
                    deps.localDatabase
                        .observePointOfInterestById(postEntity.poiId)
                        .map { poi ->
                            CommentItem(
                                item.toDomain(
                                    entityData = TimelineEntityData(
                                        pointOfInterestCheckIns = mapOf(postEntity.id to postEntity.toDomain()),
                                        pointsOfInterest = poi
                                            ?.toDomain()
                                            ?.let { mapOf(it.id to it) }
                                            .orEmpty(),
                                    ),
                                ),
                            )
                        }
                }

                else -> flowOf(null)
            }
        }

    private fun observeEntityData(candy: LocalCandy): Flow<TimelineEntityData> =
        when {
            // Without a point of interest id, only the candy row is observed.
            candy.pointOfInterestId == null -> deps.localDatabase
                .observeEntityByNonOptionalKey(LocalCandy::class, candy.id)
                .map { candyEntity ->
                    TimelineEntityData(candies = candyEntity?.let { mapOf(it.id to it.toDomain()) } ?: emptyMap())
                }

            else -> combine(
                deps.localDatabase.observeEntityByNonOptionalKey(LocalCandy::class, candy.id),
                deps.localDatabase.observeEntityByNonOptionalKey(LocalPoiCheckIn::class, candy.pointOfInterestId),
            ) { candyEntity, checkIn ->
                val candyWithEntities = TimelineEntityData(
                    candies = candyEntity?.let { mapOf(it.id to it.toDomain()) }.orEmpty(),
                ).takeIf { it.candies.isNotEmpty() }

                // A new inner flow is built on each combine emission. The flatMapLatest below
                // cancels the previous one when the candy or check-in changes.
                val pointOfInterestWithEntities = checkIn?.let {
                    deps.localDatabase
                        .observeEntityByNonOptionalKey(LocalPointOfInterest::class, it.poiId)
                        .map { pointOfInterest ->
                            TimelineEntityData(
                                pointOfInterestCheckIns = mapOf(it.id to it.toDomain()),
                                pointsOfInterest = pointOfInterest?.let { poi -> mapOf(poi.id to poi.toDomain()) }.orEmpty(),
                            )
                        }
                } ?: flowOf(null)

                // Either side may be null. A missing candy leaves only check-in data, and a
                // missing check-in emits null, which listOfNotNull drops. With both missing, the
                // fold yields an empty TimelineEntityData.
                candyWithEntities to pointOfInterestWithEntities
            }.flatMapLatest { (candyWithEntities, pointOfInterestWithEntities) ->
                pointOfInterestWithEntities.map { entity ->
                    listOfNotNull(candyWithEntities, entity)
                        .fold(TimelineEntityData()) { acc, current -> acc + current }
                }
            }
        }
}

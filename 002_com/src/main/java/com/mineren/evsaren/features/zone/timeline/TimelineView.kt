/*
 * Shows a zone's timeline as a scrolling list of cards, capped in width, built from the uiState of
 * TimelineComponent. Data flows one way: uiState decides what is drawn, while scroll position and
 * card taps become calls back into the component (onLoadMore, onChatClick, onBlockUser,
 * onReportContent). While isLoading is true, a full-screen spinner replaces the list. While
 * isLoadingMore is true, a small spinner is added at the foot of the list. TimelineItemCard picks
 * the card composable for each item subtype.
 */
package com.mineren.evsaren.features.zone.timeline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.mineren.evsaren.features.zone.checkin.CheckInCard
import com.mineren.evsaren.ui.components.moderationActionFor
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * How close to the end of the list more items are requested: with 40 items, a last visible index
 * of 35 or more triggers a load.
 */
private const val LOAD_MORE_THRESHOLD = 5

@Composable
fun TimelineView(
    component: TimelineComponent,
    modifier: Modifier = Modifier
) {
    val uiState by component.uiState.collectAsState()
    val listState = rememberLazyListState()

    // Infinite scroll: trigger load when near bottom
    LaunchedEffect(listState) {
        // Emits the pair (item count, near-bottom flag). Because the count is part of the pair, a
        // new page that grows the list while the user is still near the bottom produces a new pair
        // and fires onLoadMore again. Plain scrolling that changes neither value is filtered out
        // by distinctUntilChanged.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            // When nothing is visible the index falls back to 0, and the totalItems > 0 check
            // stops an empty list from triggering a load.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            totalItems to (totalItems > 0 && lastVisibleItem >= totalItems - LOAD_MORE_THRESHOLD)
        }
            .distinctUntilChanged()
            .collect { (_, shouldLoadMore) ->
                if (shouldLoadMore) {
                    // isLoadingMore is not checked here, so this call can happen again as soon as
                    // the item count changes.
                    component.onLoadMore()
                }
            }
    }

    // Auto-scroll to top when new items arrive and user is at present
    val firstItemId = uiState.items.firstOrNull()?.id
    // Read during composition, so it holds the scroll position from the recomposition that brought
    // in the new first item, before any scrolling happens.
    val wasAtPresent = listState.firstVisibleItemIndex == 0

    // Keyed on the top item's id, so the effect runs again only when a different item becomes
    // first, not on every state change.
    LaunchedEffect(firstItemId) {
        if (firstItemId != null && wasAtPresent) {
            listState.animateScrollToItem(0)
        }
    }

    if (uiState.isLoading) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(Sizes.progressMedium),
                color = MaterialTheme.colorScheme.primary
            )
        }
    } else {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(max = Sizes.contentMaxWidth)
                    .fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(top = Spacing.sm),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm)
            ) {
                // Keys join the class simple name and the id, so items of different subtypes with
                // the same id don't clash. Stable keys also let animateItem animate insertions and
                // moves.
                items(
                    items = uiState.items,
                    key = { item -> "${item::class.simpleName}_${item.id}" }
                ) { item ->
                    Box(modifier = Modifier.animateItem()) {
                        TimelineItemCard(
                            item = item,
                            currentTimeMillis = uiState.currentTimeMillis,
                            onChatClick = { component.onChatClick(item.id) },
                            onBlockUser = moderationActionFor(
                                uiState.blockingEnabled, uiState.currentUserId, item.authorId
                            ) { component.onBlockUser(item.authorId) },
                            onReport = moderationActionFor(
                                uiState.blockingEnabled, uiState.currentUserId, item.authorId
                            ) { component.onReportContent(item.id) },
                        )
                    }
                }

                // Loading more indicator
                if (uiState.isLoadingMore) {
                    // This footer comes after the items and counts toward totalItemsCount, so the
                    // threshold check includes it.
                    item(key = "loading-more") {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(Sizes.progressSmall),
                                color = MaterialTheme.colorScheme.primary,
                                strokeWidth = Sizes.progressStrokeWidth
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TimelineItemCard(
    item: TimelineItem,
    currentTimeMillis: Long,
    onChatClick: () -> Unit,
    onBlockUser: (() -> Unit)?,
    onReport: (() -> Unit)?,
) {
    // Each subtype has its own card. EventItem draws nothing, though its wrapping Box and spacing
    // still take a slot in the list. TombstoneCard receives only the item and none of the
    // callbacks.
    when (item) {
        is TimelineItem.CheckInItem -> CheckInCard(
            checkIn = item.uiCheckIn,
            colorHex = item.colorHex,
            currentTimeMillis = currentTimeMillis,
            replyCount = item.replyCount,
            onChatClick = onChatClick,
            onBlockUser = onBlockUser,
            onReport = onReport,
        )
        is TimelineItem.NoteItem -> NoteFridgeNote(
            item = item,
            currentTimeMillis = currentTimeMillis,
            onChatClick = onChatClick,
            onBlockUser = onBlockUser,
            onReport = onReport,
        )
        is TimelineItem.CandyItem -> CandyPolaroidCard(
            item = item,
            currentTimeMillis = currentTimeMillis,
            onChatClick = onChatClick,
            onBlockUser = onBlockUser,
            onReport = onReport,
        )
        is TimelineItem.EventItem -> { /* Events are not shown in the timeline */ }
        is TimelineItem.TombstoneItem -> TombstoneCard(item)
    }
}

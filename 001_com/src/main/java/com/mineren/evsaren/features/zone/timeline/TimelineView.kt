/*
 * Shows a zone's timeline as a scrolling, width-capped list of cards, or a centered spinner while
 * the first load runs. State flows one way: the component's uiState drives what is drawn, and
 * scroll position and taps flow back as calls to component methods such as loadMore, openChat,
 * blockFromPin and openReportSheet. The list state is shared by two effects: one watches how close
 * the last visible row is to the end to request more pages, and the other scrolls back to the
 * first row when the head item changes. TimelineItemCard picks the card composable for each item
 * type.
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
import androidx.compose.foundation.lazy.LazyListState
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
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Renders the timeline feed for a Zone.
 *
 * Displays check-ins, notes, candy drops, tombstones and loading states.
 *
 * Auto-scrolls to the top when new items arrive, unless the user has
 * scrolled away from the top.
 */
@Composable
fun TimelineView(
    component: TimelineComponent,
    modifier: Modifier = Modifier,
) {
    // Every new uiState emission recomposes this function, so loading flags, items and
    // currentTimeMillis are always read from one snapshot.
    val uiState by component.uiState.collectAsState()

    // Remembered above the isLoading branch so the scroll position survives while the spinner
    // replaces the list.
    val listState: LazyListState = rememberLazyListState()

    // Infinite scroll: detect near-bottom and call component.loadMore()
    LaunchedEffect(listState) {
        // Re-evaluated whenever the layout info it reads changes, so it tracks scrolling and item
        // count changes without a manual listener.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            // Falls back to index 0 when nothing is laid out yet, which keeps nearEnd false for a
            // non-empty list until rows appear.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // For example, with 20 rows and a threshold of 5, nearEnd becomes true once the row at
            // index 15 is visible. An empty list never counts as near the end. totalItemsCount
            // includes every row, including the loading-more row.
            val nearEnd = totalItems > 0 && lastVisibleItem >= totalItems - LOAD_MORE_THRESHOLD
            // The count is paired with the flag so that a count change while still near the end
            // gives a new distinct value and triggers another loadMore.
            totalItems to nearEnd
        }
            .distinctUntilChanged()
            .collect { (_, shouldLoad) ->
                if (shouldLoad) {
                    // May be called repeatedly as pages arrive, so loadMore has to tolerate calls
                    // made while a load is already in progress.
                    component.loadMore()
                }
            }
    }

    // Auto-scroll to top when new items arrive, but only if the user
    // is already at the top of the list.
    val firstItemId = uiState.items.firstOrNull()?.id
    // Read during composition, so the effect below uses the position from the composition in which
    // the head item changed.
    val isAtTop = listState.firstVisibleItemIndex == 0
    // Keyed only on the id of the first item. Appending pages at the bottom leaves this id
    // unchanged and does not scroll.
    LaunchedEffect(firstItemId) {
        // A null id means the list is empty, so there is nothing to scroll to.
        if (firstItemId != null && isAtTop) {
            listState.animateScrollToItem(0)
        }
    }

    // The full-screen spinner is only for the initial load. Later pages show the inline indicator
    // instead.
    if (uiState.isLoading) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(Sizes.progressMedium),
                color = MaterialTheme.colorScheme.primary,
            )
        }
    } else {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the column at Sizes.contentMaxWidth, and the parent Box's TopCenter
            // alignment centers it on wide screens.
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(max = Sizes.contentMaxWidth)
                    .fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(top = Spacing.sm),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) {
                // The type name is included in the key so two items of different types that share
                // an id do not collide. LazyColumn requires keys to be unique, so duplicate items
                // of the same type and id must not reach this list.
                items(
                    items = uiState.items,
                    key = { "${it::class.simpleName}_${it.id}" },
                ) { item ->
                    when (item) {
                        is TimelineItem.CheckInItem -> TimelineItemCard(
                            item = item,
                            currentTimeMillis = uiState.currentTimeMillis,
                            onChatClick = { component.openChat(item.uiCheckIn.checkIn.id) },
                            onBlockUser = { component.blockFromPin(item.uiCheckIn.checkIn.senderId) },
                            onReport = { component.openReportSheet(com.mineren.evsaren.domain.usecase.ReportTarget.CHECK_IN, item.uiCheckIn.checkIn.id) },
                        )
                        is TimelineItem.NoteItem -> TimelineItemCard(
                            item = item,
                            currentTimeMillis = uiState.currentTimeMillis,
                            onChatClick = { component.openChat(item.id) },
                            onBlockUser = { component.blockFromPin(item.authorId) },
                            onReport = { component.openReportSheet(com.mineren.evsaren.domain.usecase.ReportTarget.NOTE, item.id) },
                        )
                        is TimelineItem.CandyItem -> TimelineItemCard(
                            item = item,
                            currentTimeMillis = uiState.currentTimeMillis,
                            onChatClick = { component.openChat(item.id) },
                            onBlockUser = { component.blockFromPin(item.authorId) },
                            onReport = { component.openReportSheet(com.mineren.evsaren.domain.usecase.ReportTarget.CANDY_DROP, item.id) },
                        )
                        is TimelineItem.TombstoneItem -> TimelineItemCard(
                            item = item,
                            currentTimeMillis = uiState.currentTimeMillis,
                            onChatClick = {},
                            onBlockUser = {},
                            onReport = {},
                        )
                    }
                }
                // The indicator is appended as the last row, so it appears below the loaded items
                // and scrolls with them.
                if (uiState.isLoadingMore) {
                    item(key = "loading-more") {
                        LoadingMoreIndicator()
                    }
                }
            }
        }
    }
}

/** Dispatches a timeline entry to the card matching its type. */
@Composable
private fun TimelineItemCard(
    item: TimelineItem,
    currentTimeMillis: Long,
    onChatClick: () -> Unit,
    onBlockUser: () -> Unit,
    onReport: () -> Unit,
) {
    // The CheckInItem branch unpacks the item into uiCheckIn, colorHex and replyCount for
    // CheckInCard, while the other card types receive the item whole. TombstoneCard takes no
    // callbacks, so the empty lambdas passed for tombstones are never used.
    when (item) {
        is TimelineItem.CandyItem -> CandyPolaroidCard(
            item = item,
            currentTimeMillis = currentTimeMillis,
            onChatClick = onChatClick,
            onBlockUser = onBlockUser,
            onReport = onReport,
        )
        is TimelineItem.CheckInItem -> CheckInCard(
            item = item.uiCheckIn,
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
        is TimelineItem.TombstoneItem -> TombstoneCard(item = item)
    }
}

/**
 * The number of trailing rows left before another page is requested.
 */
private const val LOAD_MORE_THRESHOLD = 5

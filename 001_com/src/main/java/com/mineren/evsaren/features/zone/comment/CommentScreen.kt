/*
 * Renders the comment thread for one timeline item as a reversed lazy list of grouped comments, an
 * optional empty-state line and a hero card for the item, with a text input pinned below it. State
 * comes in from component.uiState as a CommentViewState, and user actions go back out through
 * CommentComponent callbacks for text changes, submit, block and report. groupComments folds runs
 * of comments by the same author into CommentGroup values, and CommentGroupItem draws each group.
 * The block and report callbacks pass through moderationActionFor, which may return null so the
 * long-press actions are left out. Because the list is reversed, groups are fed newest first and
 * the hero is emitted last so it sits at the top.
 */
package com.mineren.evsaren.features.zone.comment

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.mineren.evsaren.features.zone.checkin.CheckInCard
import com.mineren.evsaren.features.zone.timeline.CandyPolaroidCard
import com.mineren.evsaren.features.zone.timeline.NoteFridgeNote
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import com.mineren.evsaren.features.zone.timeline.TombstoneCard
import com.mineren.evsaren.ui.components.contentModerationLongPress
import com.mineren.evsaren.ui.components.moderationActionFor
import com.mineren.evsaren.ui.focus.ClearFocusOnOutsideInteraction
import com.mineren.evsaren.ui.resources.label
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import com.mineren.evsaren.ui.theme.hslToColor
import com.mineren.evsaren.ui.theme.rgbToHsl
import com.mineren.evsaren.util.formatCommentTimestamp

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.comment_empty_state
import evsaren.compose_ui.generated.resources.comment_placeholder
import evsaren.compose_ui.generated.resources.comment_send_cta
import evsaren.compose_ui.generated.resources.report_content_tombstone

@Composable
fun CommentScreen(
    component: CommentComponent,
    modifier: Modifier = Modifier,
) {
    // Each emission of uiState recomposes the screen, and every child below reads from this single
    // snapshot.
    val uiState by component.uiState.collectAsState()
    val listState = rememberLazyListState()
    // The comments list runs oldest to newest, so the last comment lands in the first group after
    // asReversed, which is list index 0.
    val newestCommentId = uiState.comments.lastOrNull()?.id
    // In the reversed layout, index 0 is the realized item nearest the bottom.
    val wasAtBottom = listState.firstVisibleItemIndex == 0

    // The effect restarts only when the newest comment id changes, and it reads wasAtBottom from
    // that same composition, so a reader scrolled up into older comments is not pulled down. When
    // the id becomes null because no comments are left, nothing scrolls.
    LaunchedEffect(newestCommentId) {
        if (newestCommentId != null && wasAtBottom) {
            // In the reversed layout, scrolling to index 0 brings the newest group flush with the
            // bottom edge, just above the input.
            listState.animateScrollToItem(0)
        }
    }

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Comment list and input are capped at the content width.
        ClearFocusOnOutsideInteraction(modifier = Modifier.fillMaxSize()) {
            // imePadding lifts the whole column, input included, above the soft keyboard, while
            // TopCenter centres the capped column on wide screens.
            Box(
                modifier = Modifier.fillMaxSize().imePadding(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // widthIn before fillMaxWidth lets the column fill the available width only up to
                // Sizes.contentMaxWidth.
                Column(
                    modifier = Modifier.fillMaxHeight().widthIn(max = Sizes.contentMaxWidth).fillMaxWidth(),
                ) {
                    // weight(1f) gives the list all the height left after the input row has been
                    // measured.
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        state = listState,
                        contentPadding = PaddingValues(top = Spacing.md),
                        reverseLayout = true,
                        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
                    ) {
                        // Reversed layout renders the first item at the bottom, so
                        // streamed comments must enter the list in reverse order to
                        // preserve oldest-to-newest reading order.
                        val groupedComments = groupComments(uiState.comments).asReversed()
                        // The key is the id of the group's first comment, so it stays the same
                        // when later comments from the same author merge into the group, and
                        // Compose keeps that item's state.
                        items(groupedComments, key = { it.key }) { group ->
                            CommentGroupItem(
                                group = group,
                                currentTimeMillis = uiState.currentTimeMillis,
                                onBlockUser = uiState.blockActionFor(component, group.authorId),
                                onReport = uiState.reportCommentActionFor(component, group),
                            )
                        }

                        // Empty state (renders below the hero card because reverse layout)
                        if (uiState.comments.isEmpty() && uiState.timelineItem != null) {
                            // Shown only once the item has loaded and there are no comments; it is
                            // emitted before the hero, so the reversed layout places it just below
                            // the hero card.
                            item(key = "empty") {
                                Text(
                                    text = stringRes(Res.string.comment_empty_state),
                                    modifier = Modifier.fillMaxWidth().padding(Spacing.xl),
                                    color = MaterialTheme.colorScheme.outline,
                                    style = MaterialTheme.typography.bodyLarge,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }

                        // Hero card at the top (appears last in reverse layout).
                        item(key = "hero") {
                            // item is null until the timeline item arrives; the hero then draws
                            // nothing and both actions stay null.
                            val item = uiState.timelineItem
                            val now = uiState.currentTimeMillis
                            TimelineItemHero(
                                item = item,
                                currentTimeMillis = now,
                                onBlockUser = item?.let { uiState.blockActionFor(component, it.authorId) },
                                onReport = item?.let { uiState.reportTimelineItemActionFor(component, it) },
                            )
                        }
                    }

                    // Input at the bottom, inside the same capped column.
                    CommentInput(
                        text = uiState.commentText,
                        onTextChanged = remember(component) { component::onCommentTextChanged },
                        onSend = remember(component) { component::onSubmitComment },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

// Builds one self-contained display line per comment.
private fun UIComment.toCommentLine() = CommentLine(
    id = id,
    text = text,
    reporterDisplayName = reporterDisplayName,
)

// Collapses consecutive comments from the same author into one group.
fun groupComments(comments: List<UIComment>): List<CommentGroup> = buildList {
    // Each comment is compared only with the last group built so far. For example, authors A, A,
    // B, A give three groups: A with two lines, B with one, and A with one, so authors who are not
    // consecutive are never merged.
    comments.forEach { comment ->
        val last = lastOrNull()
        // The merged group keeps the key, display name and colour of its first comment; only the
        // timestamp and lines change.
        if (last != null && last.authorId == comment.authorId) {
            // Newest timestamp wins so the header reflects the latest activity in the group.
            set(lastIndex, last.copy(timestamp = comment.timestamp, lines = last.lines + comment.toCommentLine()))
        } else {
            // A new group starts on the first comment or whenever the author changes, and that
            // comment's id becomes the group's stable key.
            add(
                CommentGroup(
                    key = comment.id,
                    authorId = comment.authorId,
                    authorDisplayName = comment.authorDisplayName,
                    colorHex = comment.colorHex,
                    timestamp = comment.timestamp,
                    lines = listOf(comment.toCommentLine()),
                )
            )
        }
    }
}

/**
 * Draws one author group as a header with the name and a relative time, followed by each comment
 * line or a tombstone for hidden lines.
 */
@Composable
internal fun CommentGroupItem(
    group: CommentGroup,
    currentTimeMillis: Long,
    onBlockUser: (() -> Unit)?,
    onReport: (() -> Unit)?,
) {
    // A null onReport or onBlockUser is passed on as is, so the long-press menu offers only the
    // actions the moderation gate allowed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.md)
            // Long-press opens the shared content-moderation actions, labelled with the author's name.
            .then(contentModerationLongPress(group.authorDisplayName, onReport, onBlockUser)),
    ) {
        // Header: author name and timestamp
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name whatever width the timestamp leaves, and the single line
            // ends with an ellipsis when the name is too long.
            Text(
                // Name cell is a single truncating line; the timestamp outside it is never
                // squeezed.
                modifier = Modifier.weight(1f),
                text = group.authorDisplayName,
                color = authorNameColor(group.colorHex, isSystemInDarkTheme()),
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The label is computed from the group's newest timestamp against the clock value in
            // state, so it refreshes only when uiState carries a new currentTimeMillis.
            Text(
                text = formatCommentTimestamp(group.timestamp, currentTimeMillis).label(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // Comments: each line rendered individually
        group.lines.forEachIndexed { index, line ->
            // Collapse consecutive hidden lines into a single placeholder.
            if (line.reporterDisplayName != null && index > 0 && group.lines[index - 1].reporterDisplayName != null) {
                // This returns from the lambda only, so the loop goes on. Lines hidden by X,
                // hidden by Y, then a visible line show one tombstone naming X followed by the
                // visible text; a hidden line that follows a visible one still gets its own
                // tombstone.
                return@forEachIndexed
            }
            // A non-null reporterDisplayName replaces the line's text with the tombstone string
            // filled in with that name, drawn dimmed at 70% alpha.
            if (line.reporterDisplayName != null) {
                Text(
                    text = stringRes(Res.string.report_content_tombstone, line.reporterDisplayName),
                    modifier = Modifier.padding(top = Spacing.xxxs),
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Text(
                    text = line.text,
                    modifier = Modifier.padding(top = Spacing.xxxs),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

// Keeps the author's hue with a fixed saturation and a lightness suited to dark or light mode.
private fun authorNameColor(hexColor: String, darkTheme: Boolean): Color {
    // Prefixing FF makes an opaque ARGB value from a six-digit hex, so "#3366CC" becomes
    // 0xFF3366CC; input that is not hex makes toLong throw NumberFormatException.
    val base = Color(("FF" + hexColor.removePrefix("#")).toLong(16))
    // Only the hue is kept from the conversion; the saturation and lightness of the stored colour
    // are discarded.
    val (h, _, _) = rgbToHsl(base.red, base.green, base.blue)
    // Fixing saturation at 0.45 and lightness at 0.80 in dark mode or 0.32 in light mode keeps
    // every name readable on its background, so two authors with the same hue get the same name
    // colour.
    return if (darkTheme) hslToColor(h, 0.45f, 0.80f) else hslToColor(h, 0.45f, 0.32f)
}

// Renders the hero card for the commented timeline item by its variant.
@Composable
private fun TimelineItemHero(
    item: TimelineItem?,
    currentTimeMillis: Long,
    onBlockUser: (() -> Unit)?,
    onReport: (() -> Unit)?,
) {
    // Event items and a null item draw nothing, which leaves only the comments and the empty-state
    // line in the list.
    when (item) {
        is TimelineItem.CandyItem -> CandyPolaroidCard(item, currentTimeMillis, onBlockUser = onBlockUser, onReport = onReport)
        is TimelineItem.NoteItem -> NoteFridgeNote(item, currentTimeMillis, onBlockUser = onBlockUser, onReport = onReport)
        is TimelineItem.CheckInItem -> CheckInCard(
            checkIn = item.uiCheckIn,
            colorHex = item.colorHex,
            currentTimeMillis = currentTimeMillis,
            replyCount = item.replyCount,
            onBlockUser = onBlockUser,
            onReport = onReport,
        )

        is TimelineItem.EventItem -> { /* Events are not shown as a hero card */ }
        is TimelineItem.TombstoneItem -> TombstoneCard(item)
        null -> Unit
    }
}

/**
 * Holds a local TextFieldValue so cursor and selection survive recomposition, while the text
 * itself stays owned by the component.
 */
@Composable
private fun CommentInput(
    text: String,
    onTextChanged: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keep the field's value in sync with external text changes
    val tfv = remember { mutableStateOf(TextFieldValue(text)) }
    // This runs during composition. When the component changes the text, for example by clearing
    // it after a send, the value is replaced and the default selection moves the cursor to the
    // start; when the texts match, the local selection is kept.
    if (text != tfv.value.text) {
        tfv.value = TextFieldValue(text)
    }

    Row(
        modifier = modifier.padding(Spacing.md),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each edit updates the local value first, so the cursor follows at once, and then
        // forwards the plain text to the component.
        OutlinedTextField(
            value = tfv.value,
            onValueChange = {
                tfv.value = it
                onTextChanged(it.text)
            },
            modifier = Modifier
                .weight(1f)
                .onPreviewKeyEvent { event ->
                    if (event.key == Key.Enter && event.type == KeyEventType.KeyDown) {
                        // Shift+Enter inserts a newline at the selection start without removing
                        // any selected text. For example, "ab" with the cursor at 1 becomes "a\nb"
                        // with the cursor at 2.
                        if (event.isShiftPressed) {
                            // Insert a newline at the cursor position
                            val cursor = tfv.value.selection.start
                            val newText = text.substring(0, cursor) + "\n" + text.substring(cursor)
                            tfv.value = TextFieldValue(newText, TextRange(cursor + 1))
                            onTextChanged(newText)
                        } else if (text.isNotBlank()) {
                            // Plain Enter sends only non-blank text, the same rule that enables
                            // the send button.
                            onSend()
                        }
                        // Enter is consumed whether or not anything was sent, so plain Enter on
                        // blank text does nothing.
                        true // consume the event so Enter doesn't insert a newline
                    } else {
                        false
                    }
                },
            placeholder = { Text(stringRes(Res.string.comment_placeholder)) },
            maxLines = 4,
        )
        // Disabled while the text is blank, so the send button and the Enter key share one rule.
        IconButton(
            onClick = onSend,
            enabled = text.isNotBlank(),
        ) {
            Icon(
                Icons.AutoMirrored.Filled.Send,
                contentDescription = stringRes(Res.string.comment_send_cta),
            )
        }
    }
}

// Folds the report action for the hero item with the shared moderation gate.
private fun CommentViewState.reportTimelineItemActionFor(component: CommentComponent, item: TimelineItem) = moderationActionFor(
    enabled = blockingEnabled,
    ownUserId = currentUserId,
    authorId = item.authorId,
    onConfirm = { component.onReportTimelineItem(item) },
)

// Folds the block action for an author with the shared moderation gate.
private fun CommentViewState.blockActionFor(component: CommentComponent, authorId: String): (() -> Unit)? =
    moderationActionFor(enabled = blockingEnabled, ownUserId = currentUserId, authorId = authorId) {
        // Blocking targets the author id, so one action covers every group and hero item from that
        // author.
        component.onBlockUser(authorId)
    }

// Folds the report action for a comment group with the shared moderation gate.
private fun CommentViewState.reportCommentActionFor(component: CommentComponent, group: CommentGroup): (() -> Unit)? =
    moderationActionFor(enabled = blockingEnabled, ownUserId = currentUserId, authorId = group.authorId) {
        // Reporting sends the ids of every line in the group, including lines that are already
        // shown as tombstones.
        component.onReportComment(group.lines.map { it.id })
    }

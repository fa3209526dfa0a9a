/*
 * Renders a zone's events as a scrolling list split into four sections, with an empty-state
 * message and a floating create button layered in one Box. EventsListScreen collects the
 * component's uiState, resolves the section titles and calls eventSection once per section.
 * eventSection adds a header item plus one EventCard per event, and each card embeds an
 * EventStatusBadge. Taps travel back as event ids to component.onEventClick, while the button
 * calls onCreateClick.
 */
package com.mineren.evsaren.features.zone.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.event_reply_count
import evsaren.compose_ui.generated.resources.events_create_button
import evsaren.compose_ui.generated.resources.events_empty
import evsaren.compose_ui.generated.resources.events_section_coming_up
import evsaren.compose_ui.generated.resources.events_section_forming
import evsaren.compose_ui.generated.resources.events_section_live
import evsaren.compose_ui.generated.resources.events_section_past

/**
 * Event browser of the current zone. Events are shown in LIVE NOW / FORMING /
 * COMING UP / PAST sections. A FAB opens the create flow.
 */
@Composable
fun EventsListScreen(
    component: EventsListComponent,
) {
    // collectAsState recomposes the screen each time uiState emits, so all sections are rebuilt
    // from the latest snapshot.
    val state by component.uiState.collectAsState()
    val sections = state.sections
    // isEmpty is true only when all four section lists are empty.
    val isEmpty = sections.liveNow.isEmpty() && sections.forming.isEmpty() &&
        sections.comingUp.isEmpty() && sections.past.isEmpty()

    // eventSection runs in the LazyListScope builder rather than in a composable, so the titles
    // are resolved here and passed down as plain strings.
    val liveTitle = stringRes(Res.string.events_section_live)
    val formingTitle = stringRes(Res.string.events_section_forming)
    val comingUpTitle = stringRes(Res.string.events_section_coming_up)
    val pastTitle = stringRes(Res.string.events_section_past)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Requiring state.loaded keeps the empty message hidden until the first load completes, so
        // an unloaded screen shows only the button.
        if (isEmpty && state.loaded) {
            Text(
                text = stringRes(Res.string.events_empty),
                modifier = Modifier.align(Alignment.Center).padding(Spacing.lg),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        // The larger bottom padding leaves extra space below the last card, where the floating
        // button overlaps the list.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = Spacing.md,
                end = Spacing.md,
                top = Spacing.md,
                bottom = Spacing.xxl,
            ),
        ) {
            // The order of these four calls fixes the on-screen order of the sections, and an
            // empty list adds no items.
            eventSection(liveTitle, sections.liveNow, component::onEventClick)
            eventSection(formingTitle, sections.forming, component::onEventClick)
            eventSection(comingUpTitle, sections.comingUp, component::onEventClick)
            eventSection(pastTitle, sections.past, component::onEventClick)
        }
        // Declared after the LazyColumn, the button is drawn above the list content.
        ExtendedFloatingActionButton(
            onClick = component::onCreateClick,
            modifier = Modifier.align(Alignment.BottomEnd).padding(Spacing.md),
        ) {
            Text(text = stringRes(Res.string.events_create_button))
        }
    }
}

/**
 * Appends one section to the lazy list as a header followed by one card per event, and maps each
 * card tap to its event's id.
 */
private fun LazyListScope.eventSection(
    title: String,
    events: kotlin.collections.List<UIEvent>,
    onEventClick: (String) -> Unit,
) {
    // Returning early also drops the header, so no title appears over a section with no events.
    if (events.isEmpty()) return
    // The "header-" prefix keeps header keys apart from event-id keys in the list's single key
    // space; for example, a title "X" gets the key "header-X".
    item(key = "header-$title") {
        Text(
            text = title,
            modifier = Modifier.padding(top = Spacing.md, bottom = Spacing.xs),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
    }
    // Keying by id lets the list keep each item's state when an event moves between sections, but
    // ids must then be unique across all four lists, since lazy keys may not repeat.
    items(events, key = { it.id }) { event ->
        EventCard(event = event, onClick = { onEventClick(event.id) })
    }
}

/**
 * Draws one tappable event card with the title and status badge in a row, then the creator's name
 * and an optional reply line.
 */
@Composable
private fun EventCard(
    event: UIEvent,
    onClick: () -> Unit,
) {
    val corners = RoundedCornerShape(CornerRadius.sm)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Spacing.xxs)
            .clickable(onClick = onClick),
        shape = corners,
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(modifier = Modifier.padding(Spacing.md)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the title whatever width the badge leaves, so a long title
                // wraps to two lines and then ellipsizes instead of pushing the badge off the row.
                Text(
                    text = event.title,
                    modifier = Modifier.weight(1f).padding(end = Spacing.sm),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                EventStatusBadge(event)
            }
            Text(
                text = event.creatorDisplayName,
                modifier = Modifier.padding(top = Spacing.xxs),
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The reply line appears only for a positive count, so an event with zero replies
            // shows no line.
            if (event.replyCount > 0) {
                // The count is formatted into the string resource as text, so 3 is passed as "3",
                // and the result is prefixed with a fixed symbol and a space.
                val replies = "\uD83D\uDCAC " +
                    stringRes(Res.string.event_reply_count, event.replyCount.toString())
                Text(
                    text = replies,
                    modifier = Modifier.padding(top = Spacing.xxs),
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Shows the text returned by event.status.label() on a small rounded chip in the secondary
 * container colours.
 */
@Composable
private fun EventStatusBadge(event: UIEvent) {
    Surface(
        shape = RoundedCornerShape(CornerRadius.sm),
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Text(
            text = event.status.label(),
            modifier = Modifier.padding(horizontal = Spacing.xs, vertical = Spacing.xxs),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

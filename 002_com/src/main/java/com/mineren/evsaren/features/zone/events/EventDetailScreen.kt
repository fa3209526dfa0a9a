/*
 * Renders the detail view of one zone event from the component's uiState, collected as Compose
 * state so each new value recomposes the screen. EventDetailScreen lays out a scrolling column of
 * event facts, RSVP chips, attendees, a comments button and creator actions, and sends every tap
 * straight to a component callback. RsvpRow and AttendeeRow are private helpers fed from the same
 * state snapshot. Which RSVP options appear depends on whether the event has a poiId.
 */
package com.mineren.evsaren.features.zone.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.event_detail_attendees
import evsaren.compose_ui.generated.resources.event_detail_comments
import evsaren.compose_ui.generated.resources.event_detail_unavailable
import evsaren.compose_ui.generated.resources.event_going_count
import evsaren.compose_ui.generated.resources.event_reply_count

// RSVP options: POI events offer YES/OMW/MAYBE/NO; ad-hoc events additionally offer HERE.
private val POI_RSVP = listOf(
    EventAttendeeStatus.YES,
    EventAttendeeStatus.OMW,
    EventAttendeeStatus.MAYBE,
    EventAttendeeStatus.NO,
)
/**
 * Appending keeps POI order and puts HERE last, so ad-hoc chips read YES, OMW, MAYBE, NO, HERE.
 */
private val ADHOC_RSVP = POI_RSVP + EventAttendeeStatus.HERE

/** Zone event detail: status, facts, and attendee list. */
@Composable
fun EventDetailScreen(component: EventDetailComponent) {
    // The delegate reads the latest emitted value on each recomposition.
    val state by component.uiState.collectAsState()
    // Copied into a local because Kotlin cannot smart-cast a delegated property, and the null
    // check below relies on that smart cast.
    val event = state.event

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm)
    ) {
        // Placed before the null check so Back stays usable when the event is missing.
        TextButton(onClick = component::onBack) { Text("← Back") }

        if (event == null) {
            Text(
                text = stringRes(Res.string.event_detail_unavailable),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // Leaves only the Column lambda, so the screen shows just Back and the unavailable
            // message.
            return@Column
        }

        Text(
            text = event.title,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = event.status.label(),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary
        )
        // Null and blank descriptions both render nothing; for example "  " is dropped by
        // isNotBlank.
        event.description?.takeIf { it.isNotBlank() }?.let {
            Text(text = it, style = MaterialTheme.typography.bodyMedium)
        }
        Text(
            text = stringRes(Res.string.event_going_count, state.committedCount.toString()),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold
        )

        // RSVP controls only for live (non-terminal) events.
        if (!event.status.isTerminal) {
            // A null poiId selects the ad-hoc list, which adds HERE.
            RsvpRow(
                options = if (event.poiId == null) ADHOC_RSVP else POI_RSVP,
                selected = state.myStatus,
                onRespond = component::onRespond
            )
        }

        HorizontalDivider(modifier = Modifier.padding(vertical = Spacing.xs))

        // Attendee list, shown only when there are attendees.
        if (state.attendees.isNotEmpty()) {
            Text(
                text = stringRes(Res.string.event_detail_attendees),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            state.attendees.forEach { attendee ->
                AttendeeRow(attendee)
            }
        }

        OutlinedButton(
            onClick = component::onCommentsClick,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The two localized strings are joined with a single space, and replyCount is passed
            // to the resource as text.
            Text(
                stringRes(Res.string.event_detail_comments) +
                    " " + stringRes(Res.string.event_reply_count, state.replyCount.toString())
            )
        }

        // Creator-only end/cancel for live events.
        if (state.isCreator && !event.status.isTerminal) {
            // Both buttons use weight(1f), so they split the row width equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.sm)
            ) {
                OutlinedButton(
                    onClick = component::onEnd,
                    modifier = Modifier.weight(1f)
                ) { Text("End") }
                OutlinedButton(
                    onClick = component::onCancel,
                    modifier = Modifier.weight(1f)
                ) { Text("Cancel") }
            }
        }
    }
}

/** FlowRow of RSVP toggle chips; [selected] == null means no chip is selected. */
@Composable
private fun RsvpRow(
    options: List<EventAttendeeStatus>,
    selected: EventAttendeeStatus?,
    onRespond: (EventAttendeeStatus) -> Unit
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        // Chip selection comes only from the passed state, so tapping the selected chip calls
        // onRespond with the same status again instead of clearing it locally.
        options.forEach { status ->
            FilterChip(
                selected = selected == status,
                onClick = { onRespond(status) },
                label = { Text(status.rsvpLabel()) }
            )
        }
    }
}

/**
 * Shows one attendee with the name on the left and the RSVP label on the right, pushed apart by
 * SpaceBetween.
 */
@Composable
private fun AttendeeRow(attendee: UIAttendee) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Spacing.xxs),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = attendee.displayName,
            style = MaterialTheme.typography.bodyMedium
        )
        // Uses the same rsvpLabel mapping as the chips, so a presence value reads the same in both
        // places.
        Text(
            text = attendee.presence.rsvpLabel(),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

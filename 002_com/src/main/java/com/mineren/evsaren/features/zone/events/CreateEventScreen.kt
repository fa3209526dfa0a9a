/*
 * Renders the create-event form and sends every edit to CreateEventComponent, which owns the form
 * state exposed through uiState. Each recomposition reads the title, description, quorum, maximum,
 * creator status, errors and submitting flag back from that state. The only local state is which
 * start-time preset chip is highlighted. Quorum and maximum share one switch-plus-stepper control
 * in which null means the setting is off. Validation errors are mapped to localized strings, while
 * submit errors are shown as given.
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
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.usecases.EventValidationError
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.event_create_cancel
import evsaren.compose_ui.generated.resources.event_create_description_label
import evsaren.compose_ui.generated.resources.event_create_max_label
import evsaren.compose_ui.generated.resources.event_create_max_value
import evsaren.compose_ui.generated.resources.event_create_quorum_label
import evsaren.compose_ui.generated.resources.event_create_quorum_value
import evsaren.compose_ui.generated.resources.event_create_status_label
import evsaren.compose_ui.generated.resources.event_create_submit
import evsaren.compose_ui.generated.resources.event_create_title
import evsaren.compose_ui.generated.resources.event_create_title_label
import evsaren.compose_ui.generated.resources.event_create_when_label
import evsaren.compose_ui.generated.resources.event_validation_blank_title
import evsaren.compose_ui.generated.resources.event_validation_generic
import evsaren.compose_ui.generated.resources.event_validation_quorum
import kotlin.time.Clock

/**
 * HOUR_MS is 60 × 60 × 1000 = 3,600,000 ms, so DAY_MS is 24 × 3,600,000 = 86,400,000 ms.
 */
private const val HOUR_MS = 3_600_000L
private const val DAY_MS = 24 * HOUR_MS

/** Create-event form. */
@Composable
fun CreateEventScreen(component: CreateEventComponent) {
    // collectAsState recomposes the screen on each new uiState emission. Every field below shows a
    // state value rather than local text, so an edit appears only once the component publishes
    // updated state.
    val state by component.uiState.collectAsState()
    // Presets resolve to a start time offset from now; a preset without an offset clears it.
    var selectedWhen by remember { mutableStateOf(WhenPreset.NOW) }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        Text(
            text = stringRes(Res.string.event_create_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )

        // The field is controlled: what the user types is shown only if onTitleChanged writes it
        // back into state.title.
        OutlinedTextField(
            value = state.title,
            onValueChange = component::onTitleChanged,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = stringRes(Res.string.event_create_title_label)) },
            singleLine = true,
        )
        OutlinedTextField(
            value = state.description,
            onValueChange = component::onDescriptionChanged,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = stringRes(Res.string.event_create_description_label)) },
        )

        // The absolute start time is computed when the chip is tapped, not at submit. For example,
        // a one-hour offset tapped at epoch 1,000,000 sends 4,600,000. Tapping the same chip again
        // sends a fresh time. The initial NOW highlight is never sent, so the component keeps its
        // own start time until a chip is tapped.
        WhenSelector(
            selected = selectedWhen,
            onSelect = { preset ->
                selectedWhen = preset
                component.onStartsAtChanged(
                    preset.offsetMs?.let { Clock.System.now().toEpochMilliseconds() + it },
                )
            },
        )

        // Null means no quorum. This screen does not bound the quorum by the maximum; that check
        // appears only as a validation error from state.
        QuorumSelector(
            threshold = state.quorumThreshold,
            onChange = component::onQuorumThresholdChanged,
        )
        MaxSelector(
            max = state.maxAttendees,
            onChange = component::onMaxAttendeesChanged,
        )

        StatusSelector(
            selected = state.creatorStatus,
            onChange = component::onCreatorStatusChanged,
        )

        // Both the validation error and the submit error can be shown together, with the
        // validation error first.
        state.validationError?.let { error ->
            Text(
                text = error.message(),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        state.submitError?.let { submitError ->
            Text(
                text = submitError,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = component::onCancel,
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringRes(Res.string.event_create_cancel))
            }
            // Disabling submit while isSubmitting is true keeps repeated taps from starting a
            // second submit. Cancel stays enabled throughout.
            Button(
                onClick = component::onSubmit,
                modifier = Modifier.weight(1f),
                enabled = !state.isSubmitting,
            ) {
                Text(text = stringRes(Res.string.event_create_submit))
            }
        }
    }
}

/**
 * One chip is shown per preset, in enum declaration order, and only the chip equal to selected is
 * highlighted.
 */
@Composable
private fun WhenSelector(selected: WhenPreset, onSelect: (WhenPreset) -> Unit) {
    Text(
        text = stringRes(Res.string.event_create_when_label),
        style = MaterialTheme.typography.titleSmall,
    )
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        for (preset in WhenPreset.entries) {
            FilterChip(
                selected = selected == preset,
                onClick = { onSelect(preset) },
                label = { Text(text = stringRes(preset.labelRes)) },
            )
        }
    }
}

@Composable
private fun QuorumSelector(threshold: Int?, onChange: (Int?) -> Unit) {
    // The (threshold ?: 0) fallback only fills the label argument; ToggleStepper shows valueLabel
    // only when the value is non-null, so 0 never appears. Switching the quorum on starts it at 2.
    ToggleStepper(
        label = stringRes(Res.string.event_create_quorum_label),
        valueLabel = stringRes(Res.string.event_create_quorum_value, (threshold ?: 0).toString()),
        value = threshold,
        defaultValue = 2,
        minValue = 1,
        onChange = onChange,
    )
}

@Composable
private fun MaxSelector(max: Int?, onChange: (Int?) -> Unit) {
    // Switching the maximum on starts it at 5, and null means no limit on attendees.
    ToggleStepper(
        label = stringRes(Res.string.event_create_max_label),
        valueLabel = stringRes(Res.string.event_create_max_value, (max ?: 0).toString()),
        value = max,
        defaultValue = 5,
        minValue = 1,
        onChange = onChange,
    )
}

// The switch turns the value on at defaultValue or clears it; the stepper never goes below minValue.
@Composable
private fun ToggleStepper(
    label: String,
    valueLabel: String,
    value: Int?,
    defaultValue: Int,
    minValue: Int,
    onChange: (Int?) -> Unit,
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = label, style = MaterialTheme.typography.bodyLarge)
            // The checked state comes entirely from value. Switching off sends null, and switching
            // on sends defaultValue, replacing any earlier number.
            Switch(
                checked = value != null,
                onCheckedChange = { on -> onChange(if (on) defaultValue else null) },
            )
        }
        if (value != null) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // At the floor the decrement still calls onChange with the same value: with value
                // 1 and minValue 1, (0).coerceAtLeast(1) gives 1.
                TextButton(onClick = { onChange((value - 1).coerceAtLeast(minValue)) }) {
                    Text(text = "−")
                }
                Text(
                    text = valueLabel,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // No upper bound is applied here, so the value can grow without limit.
                TextButton(onClick = { onChange(value + 1) }) {
                    Text(text = "+")
                }
            }
        }
    }
}

@Composable
private fun StatusSelector(selected: EventAttendeeStatus, onChange: (EventAttendeeStatus) -> Unit) {
    Text(
        text = stringRes(Res.string.event_create_status_label),
        style = MaterialTheme.typography.titleSmall,
    )
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        // Only YES and OMW are offered. If state holds any other status, no chip is highlighted
        // until one is tapped.
        for (status in listOf(EventAttendeeStatus.YES, EventAttendeeStatus.OMW)) {
            FilterChip(
                selected = selected == status,
                onClick = { onChange(status) },
                label = { Text(text = status.rsvpLabel()) },
            )
        }
    }
}

/**
 * BLANK_TITLE and QUORUM_EXCEEDS_MAX get their own messages; every other error value falls through
 * to the generic message.
 */
@Composable
private fun EventValidationError.message(): String =
    when (this) {
        EventValidationError.BLANK_TITLE -> stringRes(Res.string.event_validation_blank_title)
        EventValidationError.QUORUM_EXCEEDS_MAX -> stringRes(Res.string.event_validation_quorum)
        else -> stringRes(Res.string.event_validation_generic)
    }

/*
 * Renders the note-submission screen by collecting the component's UI state and choosing one of
 * three phases from the scheduled time and the current time: a waiting message, a window-closed
 * message, or the form with a countdown. When an intro zone id is set, or DEV_MODE is on, both
 * phase gates are skipped and the form is reached. Text edits and the submit tap go to the
 * component, which updates uiState. When that state reports isSubmitted, the screen asks the
 * component to close. NoteTimeContent lays out the form, and SubmitNoteButton shows a spinner
 * instead of its label while a submission is in flight.
 */
package com.mineren.evsaren.features.submit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign

import com.mineren.evsaren.core.DEV_MODE
import com.mineren.evsaren.ui.focus.ClearFocusOnOutsideInteraction
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.note_explanation
import evsaren.compose_ui.generated.resources.note_expires_in
import evsaren.compose_ui.generated.resources.note_header_title
import evsaren.compose_ui.generated.resources.note_placeholder
import evsaren.compose_ui.generated.resources.note_prompt_1
import evsaren.compose_ui.generated.resources.note_prompt_2
import evsaren.compose_ui.generated.resources.note_prompt_3
import evsaren.compose_ui.generated.resources.note_prompt_wrapper
import evsaren.compose_ui.generated.resources.note_say_hi
import evsaren.compose_ui.generated.resources.note_shared_with_zones
import evsaren.compose_ui.generated.resources.note_submit
import evsaren.compose_ui.generated.resources.note_waiting_for_schedule
import evsaren.compose_ui.generated.resources.note_window_closed

/**
 * Candidate prompts for regular notes; NoteTimeContent picks one by a random index into this list,
 * so adding or removing entries changes the range of that index.
 */
private val NOTE_PROMPTS =
    listOf(
        Res.string.note_prompt_1,
        Res.string.note_prompt_2,
        Res.string.note_prompt_3,
    )

/**
 * Submit Note screen content.
 *
 * - **Before** the scheduled note time (and not in intro): shows a waiting message.
 * - **After** the 1-hour note window expires (and not in intro): shows a window-closed message.
 * - **Note Time** (or intro): shows a 1-hour countdown and the note submission form.
 */
@Composable
fun SubmitNoteScreen(
    component: SubmitNoteComponent,
    modifier: Modifier = Modifier,
) {
    // The phase and countdown read the time from state rather than the clock, so they only advance
    // when the component emits a new currentTimeMillis.
    val uiState by component.uiState.collectAsState()

    // Keyed on isSubmitted, so onClose runs once each time the flag turns true, not on every
    // recomposition; it also runs on first composition, so a state that is already submitted
    // closes at once.
    LaunchedEffect(uiState.isSubmitted) {
        if (uiState.isSubmitted) {
            component.onClose()
        }
    }

    val scheduledAt = uiState.noteScheduledAt
    val now = uiState.currentTimeMillis
    // Intro mode is decided only by a non-null introZoneId; the schedule plays no part in it.
    val isIntro = uiState.introZoneId != null

    // Determine the high-level phase for the UI.
    val isBefore = scheduledAt == null || now < scheduledAt
    // Both ends are inclusive: with scheduledAt = S, every now from S to S + WINDOW_DURATION_MS
    // counts as note time, and S + WINDOW_DURATION_MS + 1 does not. A null scheduledAt makes
    // isBefore true and isNoteTime false.
    val isNoteTime = scheduledAt != null && now <= scheduledAt + SubmitNoteComponent.WINDOW_DURATION_MS && now >= scheduledAt

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Branch order matters: !isNoteTime is also true before the scheduled time, so the
        // isBefore check must come first or a pending note would show the window-closed message.
        when {
            // --- Waiting for note time (not intro) ---
            !DEV_MODE && !isIntro && isBefore ->
                SubmitCenteredMessage(stringRes(Res.string.note_waiting_for_schedule))

            // --- Note window closed (not intro) ---
            !DEV_MODE && !isIntro && !isNoteTime ->
                SubmitCenteredMessage(stringRes(Res.string.note_window_closed))

            // --- Note Time (or intro) - show countdown + form ---
            else -> {
                // Example: scheduledAt = S and now = S + 1000 gives WINDOW_DURATION_MS - 1000.
                // Inside the window the value stays between 0 and WINDOW_DURATION_MS. Besides
                // intro mode, it is also null when DEV_MODE lets the form show outside the window.
                val remainingMs =
                    if (isNoteTime && scheduledAt != null) {
                        (scheduledAt + SubmitNoteComponent.WINDOW_DURATION_MS) - now
                    } else {
                        null // intro mode or edge case - no countdown
                    }

                // remember(component) keeps the same method-reference instances across
                // recompositions, so NoteTimeContent is not handed new lambdas each time uiState
                // changes.
                NoteTimeContent(
                    uiState = uiState,
                    isIntro = isIntro,
                    remainingMs = remainingMs,
                    onNoteTextChanged = remember(component) { component::onNoteTextChanged },
                    onSubmitNote = remember(component) { component::onSubmitNote },
                )
            }
        }
    }
}

/**
 * Note-time content: header, countdown pill, prompt, text field, submit button,
 * explanation, and (for regular notes) the shared-with-zones list.
 */
@Composable
private fun NoteTimeContent(
    uiState: SubmitNoteScreenState,
    isIntro: Boolean,
    remainingMs: Long?,
    onNoteTextChanged: (String) -> Unit,
    onSubmitNote: () -> Unit,
) {
    ClearFocusOnOutsideInteraction(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the column before fillMaxSize, so on wide screens it stays centered by
            // the Box's TopCenter alignment. The insets and padding come after verticalScroll, so
            // they are part of the scrolling content and the bottom of the form can scroll above
            // the keyboard.
            Column(
                modifier =
                    Modifier
                        .widthIn(max = Sizes.contentMaxWidth)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .imePadding()
                        .padding(
                            start = Spacing.lg,
                            top = Spacing.md,
                            end = Spacing.lg,
                            bottom = Spacing.xl,
                        ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // --- Header ---
                Text(
                    text = stringRes(Res.string.note_header_title),
                    style = MaterialTheme.typography.headlineMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center,
                )

                // --- Countdown pill (hidden in intro mode where remainingMs is null) ---
                if (remainingMs != null) {
                    // The spacer sits inside the check so that no extra gap is left when the pill
                    // is hidden.
                    Spacer(modifier = Modifier.height(Spacing.sm))
                    CountdownPill(
                        expiresInLabel = stringRes(Res.string.note_expires_in),
                        remainingMs = remainingMs,
                    )
                }
                // This gap is always present, so the prompt keeps the same distance below the
                // header or the pill.
                Spacer(modifier = Modifier.height(Spacing.lg))

                // --- Prompt ---
                if (isIntro) {
                    Text(
                        text = stringRes(Res.string.note_say_hi),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else {
                    // rememberSaveable keeps the same random prompt across recompositions and
                    // saved-state restores; plain remember would pick a new one after, for
                    // example, a rotation.
                    val promptIndex = rememberSaveable { NOTE_PROMPTS.indices.random() }
                    Text(
                        text = stringRes(Res.string.note_prompt_wrapper),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(Spacing.xs))
                    Text(
                        text = stringRes(NOTE_PROMPTS[promptIndex]),
                        style = MaterialTheme.typography.bodyLarge,
                        fontStyle = FontStyle.Italic,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // The text field is disabled while isSubmitting, so the note cannot change while
                // its submission is in flight.
                Spacer(modifier = Modifier.height(Spacing.sm))

                // --- Text field ---
                OutlinedTextField(
                    value = uiState.noteText,
                    onValueChange = onNoteTextChanged,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !uiState.isSubmitting,
                    placeholder = { Text(stringRes(Res.string.note_placeholder)) },
                    minLines = 3,
                    maxLines = 6,
                )
                // The button needs non-blank text, so text made only of whitespace keeps it
                // disabled. It is also disabled while isSubmitting, so a second tap cannot start
                // another submission before the first completes.
                Spacer(modifier = Modifier.height(Spacing.md))

                // --- Submit button ---
                SubmitNoteButton(
                    isSubmitting = uiState.isSubmitting,
                    enabled = uiState.noteText.isNotBlank() && !uiState.isSubmitting,
                    onClick = onSubmitNote,
                )
                Spacer(modifier = Modifier.height(Spacing.lg))

                // --- Explanation ---
                Text(
                    text = stringRes(Res.string.note_explanation),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth(),
                )

                // --- Shared-with-zones (non-intro only) ---
                if (!isIntro && uiState.targetZones.isNotEmpty()) {
                    // Shown only for regular notes with at least one target zone; an empty list
                    // hides the label as well.
                    SharedWithZones(
                        label = stringRes(Res.string.note_shared_with_zones),
                        zones = uiState.targetZones,
                    )
                }

                // --- Error ---
                uiState.error?.let { errorMessage ->
                    Spacer(modifier = Modifier.height(Spacing.md))
                    // The error string comes from state and is shown as-is below the rest of the
                    // form; it stays until the component clears uiState.error.
                    Text(
                        text = errorMessage,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * A full-width pill-shaped button. The caller computes enabled separately from isSubmitting, so
 * this composable only decides the content: a small spinner in onPrimary while submitting,
 * otherwise the submit label. Because the spinner replaces the text inside the same button, the
 * button keeps its shape and position while the request runs.
 */
@Composable
private fun SubmitNoteButton(
    isSubmitting: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(CornerRadius.full),
        contentPadding = PaddingValues(vertical = Spacing.md),
    ) {
        if (isSubmitting) {
            CircularProgressIndicator(
                modifier = Modifier.size(Sizes.progressSmall),
                color = MaterialTheme.colorScheme.onPrimary,
            )
        } else {
            Text(
                text = stringRes(Res.string.note_submit),
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

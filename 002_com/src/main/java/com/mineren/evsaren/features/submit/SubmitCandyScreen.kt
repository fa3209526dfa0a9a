/*
 * Renders the candy submission screen from the component's state and chooses between a centered
 * waiting or expired message and the capture content. SubmitCandyScreen collects uiState, works
 * out the timing from candyScheduledAt and currentTimeMillis, and calls onClose once isSubmitted
 * turns true. CandyTimeContent lays out the title, an optional countdown, a spinner or camera
 * button, the explanation, the target zones and any error. Button clicks go to the component's
 * onTakePhotoClicked through OpenCameraButton.
 */
package com.mineren.evsaren.features.submit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.mineren.evsaren.core.DEV_MODE
import com.mineren.evsaren.core.platform.isCameraSupported
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.candy_check_back_soon
import evsaren.compose_ui.generated.resources.candy_expires_in
import evsaren.compose_ui.generated.resources.candy_explanation
import evsaren.compose_ui.generated.resources.candy_header_title
import evsaren.compose_ui.generated.resources.candy_open_camera
import evsaren.compose_ui.generated.resources.candy_shared_with_zones
import evsaren.compose_ui.generated.resources.candy_take_first
import evsaren.compose_ui.generated.resources.candy_time_over

@Composable
fun SubmitCandyScreen(
    component: SubmitCandyComponent,
    modifier: Modifier = Modifier,
) {
    val uiState by component.uiState.collectAsState()
    val shouldClose = uiState.isSubmitted
    // Keyed on shouldClose, the effect restarts only when isSubmitted changes, so onClose runs
    // once each time it becomes true and never on a composition where it is false.
    LaunchedEffect(shouldClose) {
        if (uiState.isSubmitted) component.onClose()
    }

    val scheduledAt = uiState.candyScheduledAt
    val now = uiState.currentTimeMillis
    val isIntro = uiState.introZoneId != null

    // The candy window stays open for ten minutes after the scheduled time.
    val isBeforeCandyTime = scheduledAt == null || now < scheduledAt
    val isCandyTime = scheduledAt != null &&
        now >= scheduledAt &&
        now <= scheduledAt + SubmitCandyComponent.WINDOW_DURATION_MS
    // Dev mode or an intro zone skips the timing gate, so the content can appear outside the
    // window, with no countdown in that case.
    val shouldShowUi = DEV_MODE || isIntro || isCandyTime

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The time-over branch is reached only when scheduledAt is set and now is past the end of
        // the window.
        if (!shouldShowUi) {
            if (isBeforeCandyTime) {
                SubmitCenteredMessage(stringRes(Res.string.candy_check_back_soon))
            } else {
                SubmitCenteredMessage(stringRes(Res.string.candy_time_over))
            }
        } else {
            // The separate scheduledAt null check lets Kotlin smart-cast it, because isCandyTime
            // is a plain Boolean. For example, scheduledAt 1000, a window of 600000 and now 301000
            // give 300000 ms left; outside the window the value is null and the pill is hidden.
            val remainingMs = if (scheduledAt != null && isCandyTime) scheduledAt + SubmitCandyComponent.WINDOW_DURATION_MS - now else null
            CandyTimeContent(
                uiState = uiState,
                isIntro = isIntro,
                remainingMs = remainingMs,
                onTakePhoto = component::onTakePhotoClicked,
            )
        }
    }
}

@Composable
private fun CandyTimeContent(
    uiState: SubmitCandyScreenState,
    isIntro: Boolean,
    remainingMs: Long?,
    onTakePhoto: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // widthIn caps the column on wide screens while the Box centers it at the top.
        // navigationBarsPadding comes before padding, so the spacing is added inside the system
        // bar inset, and verticalScroll lets tall content scroll.
        Column(
            modifier = Modifier
                .widthIn(max = Sizes.contentMaxWidth)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(
                    start = Spacing.lg,
                    top = Spacing.md,
                    end = Spacing.lg,
                    bottom = Spacing.xl,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringRes(if (isIntro) Res.string.candy_take_first else Res.string.candy_header_title),
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                textAlign = TextAlign.Center,
            )
            if (remainingMs != null) {
                Spacer(Modifier.height(Spacing.sm))
                CountdownPill(stringRes(Res.string.candy_expires_in), remainingMs)
            }
            Spacer(Modifier.height(Spacing.lg))
            // While a submit is in flight, the spinner takes the button's place, so this screen
            // offers no second capture action until isSubmitting clears.
            if (uiState.isSubmitting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(Sizes.progressMedium),
                    color = MaterialTheme.colorScheme.primary,
                )
            } else {
                // Where isCameraSupported returns false, this slot stays empty and the screen has
                // no capture action.
                if (isCameraSupported()) {
                    OpenCameraButton(onClick = onTakePhoto)
                }
            }
            Spacer(Modifier.height(Spacing.lg))
            Text(
                text = stringRes(Res.string.candy_explanation),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.fillMaxWidth(),
            )
            // Target zones are listed only outside intro mode and only when there is at least one.
            if (!isIntro && uiState.targetZones.isNotEmpty()) {
                SharedWithZones(
                    stringRes(Res.string.candy_shared_with_zones),
                    uiState.targetZones
                )
            }
            // Any error string is shown verbatim at the bottom, after a medium gap.
            uiState.error?.let { err ->
                Spacer(Modifier.height(Spacing.md))
                Text(
                    text = err,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun OpenCameraButton(onClick: () -> Unit) {
    // The button fills the available width, and its CornerRadius.full shape gives it rounded ends.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.full),
        contentPadding = PaddingValues(vertical = Spacing.md),
    ) {
        Text(stringRes(Res.string.candy_open_camera))
    }
}

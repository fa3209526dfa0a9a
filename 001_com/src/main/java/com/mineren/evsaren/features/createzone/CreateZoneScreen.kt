/*
 * Shows a form for creating a zone, driven entirely by the component's uiState flow.
 * CreateZoneScreen collects that state and shows the form only when both a current device and its
 * key are known. It passes the state fields down and routes every user action back to component
 * methods. CreateZoneForm holds no state of its own, so typed text appears only after the
 * component publishes a new uiState. While isCreating is true, the inputs and buttons are locked
 * and the create button shows a spinner instead of its label.
 */
package com.mineren.evsaren.features.createzone

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.ui.focus.ClearFocusOnOutsideInteraction
import com.mineren.evsaren.ui.resources.ErrorMessage
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.error_create_zone_generic
import evsaren.compose_ui.generated.resources.landing_create_button
import evsaren.compose_ui.generated.resources.landing_cancel_button
import evsaren.compose_ui.generated.resources.landing_create_zone_info
import evsaren.compose_ui.generated.resources.landing_create_zone_title
import evsaren.compose_ui.generated.resources.landing_zone_description_label
import evsaren.compose_ui.generated.resources.landing_zone_name_label

/**
 * Zone 생성 화면
 */
@Composable
fun CreateZoneScreen(
    component: CreateZoneComponent,
    modifier: Modifier = Modifier
) {
    // collectAsState recomposes this screen on every uiState emission, and the `by` delegate reads
    // the latest value.
    val uiState by component.uiState.collectAsState()
    // Copying the fields into local vals lets the null check below smart-cast them to non-null,
    // which a delegated property read would not allow.
    val currentDevice = uiState.currentDevice
    val currentDeviceKey = uiState.currentDeviceKey

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        ClearFocusOnOutsideInteraction(modifier = Modifier.fillMaxSize()) {
            // If either value is null, only the empty background surface is drawn, with no loading
            // or error message.
            if (currentDevice != null && currentDeviceKey != null) {
                CreateZoneForm(
                    zoneName = uiState.zoneName,
                    zoneDescription = uiState.zoneDescription,
                    isCreating = uiState.isCreating,
                    error = uiState.error,
                    errorCode = uiState.errorCode,
                    onZoneNameChanged = component::onZoneNameChanged,
                    onZoneDescriptionChanged = component::onZoneDescriptionChanged,
                    onCreateClick = { component.onCreateZone(currentDevice, currentDeviceKey) },
                    onCancelClick = component::onNavigateBack
                )
            }
        }
    }
}

/**
 * 실제 폼 콘텐츠
 */
@Composable
private fun CreateZoneForm(
    zoneName: String,
    zoneDescription: String,
    isCreating: Boolean,
    error: String?,
    errorCode: RpcErrorCode?,
    onZoneNameChanged: (String) -> Unit,
    onZoneDescriptionChanged: (String) -> Unit,
    onCreateClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // TopCenter alignment centres the width-capped column horizontally on screens wider than
    // Sizes.contentMaxWidth.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Modifier order matters here. widthIn caps the width before fillMaxSize fills up to that
        // cap. The bar and keyboard insets are applied outside verticalScroll, so the scroll
        // viewport shrinks when the keyboard opens. Padding placed after the scroll modifier pads
        // the scrolled content rather than the viewport.
        Column(
            modifier = Modifier
                .widthIn(max = Sizes.contentMaxWidth)
                .fillMaxSize()
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(Spacing.lg),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringRes(Res.string.landing_create_zone_title),
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.primary
            )

            Spacer(modifier = Modifier.height(Spacing.lg))

            ZoneInfoCard()

            Spacer(modifier = Modifier.height(Spacing.xl))

            // Disabling the field while isCreating is true keeps the name from changing while a
            // create request is in flight.
            OutlinedTextField(
                value = zoneName,
                onValueChange = onZoneNameChanged,
                label = { zoneNameLabel() },
                enabled = !isCreating,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(Spacing.lg))

            // With singleLine false and maxLines 3, the description field grows to three lines and
            // then scrolls inside itself.
            OutlinedTextField(
                value = zoneDescription,
                onValueChange = onZoneDescriptionChanged,
                label = { zoneDescriptionLabel() },
                enabled = !isCreating,
                singleLine = false,
                maxLines = 3,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(Spacing.md))

            // This free-text error and the code-based ErrorMessage below are independent, so both
            // can appear at once.
            if (error != null) {
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // ErrorMessage is called on every composition, even when errorCode is null. What it
            // draws then is decided inside ErrorMessage, with error_create_zone_generic passed as
            // the fallback text.
            ErrorMessage(errorCode, Res.string.error_create_zone_generic)

            Spacer(modifier = Modifier.height(Spacing.xl))

            // Both buttons use weight 1f, so each takes an equal half of the row after the
            // Spacing.md gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = onCancelClick,
                    enabled = !isCreating,
                    modifier = Modifier.weight(1f)
                ) {
                    cancelButtonLabel()
                }

                Button(
                    onClick = onCreateClick,
                    enabled = !isCreating && zoneName.isNotBlank(),
                    modifier = Modifier.weight(1f)
                ) {
                    // The spinner uses onPrimary so it contrasts with the button's primary fill.
                    if (isCreating) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(Sizes.progressSmall),
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    } else {
                        Text(stringRes(Res.string.landing_create_button))
                    }
                }
            }
        }
    }
}

@Composable
private fun ZoneInfoCard() {
    // The card tints its fill and border with the primary colour at 8% and 20% alpha, so it stays
    // subtle against the background.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.lg),
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
        )
    ) {
        zoneInfoCardContent()
    }
}

/**
 * These small wrappers let the text-field label slots and the button content pass a composable
 * instead of building Text inline.
 */
@Composable
private fun zoneNameLabel() {
    Text(stringRes(Res.string.landing_zone_name_label))
}

@Composable
private fun zoneDescriptionLabel() {
    Text(stringRes(Res.string.landing_zone_description_label))
}

@Composable
private fun cancelButtonLabel() {
    Text(stringRes(Res.string.landing_cancel_button))
}

@Composable
private fun zoneInfoCardContent() {
    // Padding sits on the Text itself, which insets the message inside the card's rounded border.
    Text(
        text = stringRes(Res.string.landing_create_zone_info),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(Spacing.md)
    )
}

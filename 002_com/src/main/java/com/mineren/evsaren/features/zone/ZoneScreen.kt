/*
 * Shows a zone as a column: admission-request banners at the top, then either a loading indicator
 * or the timeline in the space left. ZoneScreen reads its whole state from the component's uiState
 * flow and sends the admit and ignore actions back to that component. For each request it builds a
 * PendingRequestBanner, passing the display name, the shared approval error and two callbacks. The
 * timeline is drawn by TimelineView through the component's timelineComponent, and only once
 * loading has finished.
 */
package com.mineren.evsaren.features.zone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.features.zone.roomlist.ZoneComponent
import com.mineren.evsaren.features.zone.timeline.TimelineView
import com.mineren.evsaren.ui.resources.ErrorMessage
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.zone_admit_button
import evsaren.compose_ui.generated.resources.zone_ignore_button
import evsaren.compose_ui.generated.resources.zone_loading
import evsaren.compose_ui.generated.resources.zone_pending_request_message
import evsaren.compose_ui.generated.resources.error_approve_generic

@Composable
fun ZoneScreen(
    component: ZoneComponent,
    modifier: Modifier = Modifier,
) {
    // Because uiState is a delegated local, the admit lambda reads the state again when clicked,
    // so it gets the decryptedZoneKey current at that moment. currentDevice and currentDeviceKey
    // are instead captured during composition.
    val uiState by component.uiState.collectAsState()

    Column(modifier = modifier.fillMaxSize()) {
        // With an empty list no padded column is added, so the timeline starts at the top edge.
        if (uiState.pendingRequests.isNotEmpty()) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(Spacing.md),
            ) {
                uiState.pendingRequests.forEach { requestWithKey ->
                    val currentDevice = uiState.currentDevice
                    val currentDeviceKey = uiState.currentDeviceKey
                    // A request gets no banner, and no spacer, while either the current device or
                    // its key is null. It still stays in pendingRequests and shows up once both
                    // are present.
                    if (currentDevice != null && currentDeviceKey != null) {
                        // Every banner gets the same approvalError, so one failed approval colours
                        // all visible banners with the error scheme.
                        PendingRequestBanner(
                            displayName = requestWithKey.request.displayName,
                            errorCode = uiState.approvalError,
                            onAdmit = {
                                component.onAdmitUser(
                                    requestWithKey,
                                    uiState.decryptedZoneKey,
                                    currentDevice,
                                    currentDeviceKey,
                                )
                            },
                            onIgnore = {
                                component.onIgnoreRequest(requestWithKey.request.id)
                            },
                        )
                        // Added after every banner, including the last, so there is always a small
                        // gap before the timeline or loading area.
                        Spacer(modifier = Modifier.height(Spacing.sm))
                    }
                }
            }
        }

        // Show loading indicator instead of the timeline while loading
        if (uiState.isLoading) {
            // Loading only replaces the timeline. The banners above stay visible and usable, and
            // this box fills the height left below them.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(Sizes.progressMedium),
                        color = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(modifier = Modifier.height(Spacing.md))
                    Text(
                        text = stringRes(Res.string.zone_loading),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        } else {
            // Timeline fills remaining space
            TimelineView(
                component = component.timelineComponent,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Draws one request card. An error changes its colours and adds a message line below the buttons.
 */
@Composable
private fun PendingRequestBanner(
    displayName: String?,
    errorCode: RpcErrorCode?,
    onAdmit: () -> Unit,
    onIgnore: () -> Unit,
) {
    // This one flag picks the container colour, the text colour and whether the error line is
    // shown, so those three always agree.
    val hasError = errorCode != null
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors =
            CardDefaults.cardColors(
                containerColor =
                    if (hasError) {
                        MaterialTheme.colorScheme.errorContainer
                    } else {
                        MaterialTheme.colorScheme.primaryContainer
                    },
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(Spacing.md),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the message take the width the buttons do not need, so a long
                // name wraps instead of pushing the buttons off the card. A null name falls back
                // to the literal "Someone", which is not localised.
                Text(
                    text =
                        stringRes(
                            Res.string.zone_pending_request_message,
                            displayName ?: "Someone",
                        ),
                    modifier = Modifier.weight(1f),
                    color =
                        if (hasError) {
                            MaterialTheme.colorScheme.onErrorContainer
                        } else {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        },
                    style = MaterialTheme.typography.bodyMedium,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Ignore sends only the request id, while admit hands the whole request and
                    // key data to the component.
                    TextButton(onClick = onIgnore) {
                        Text(stringRes(Res.string.zone_ignore_button))
                    }
                    Button(onClick = onAdmit) {
                        Text(stringRes(Res.string.zone_admit_button))
                    }
                }
            }
            // When errorCode has no text of its own, ErrorMessage is given the generic approval
            // error resource to show instead.
            if (hasError) {
                Spacer(modifier = Modifier.height(Spacing.xs))
                ErrorMessage(
                    errorCode = errorCode,
                    fallbackResource = Res.string.error_approve_generic,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

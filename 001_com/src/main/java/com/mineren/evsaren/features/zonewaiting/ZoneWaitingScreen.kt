/*
 * Shows a full-screen waiting view for a zone, drawn entirely from the component's uiState, with
 * every user action passed back to the component as a method reference. The waitingReason value
 * (JOIN_REQUEST or MISSING_KEY) picks the title, the subtitle, and what the red secondary button
 * does and says. An error line appears whenever uiState.error is non-null, separate from the
 * waiting spinner. A confirmation dialog is drawn over the screen while showLeaveConfirmation is
 * true, and its buttons also only call back into the component.
 */
package com.mineren.evsaren.features.zonewaiting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.zone_waiting_admission_subtitle
import evsaren.compose_ui.generated.resources.zone_waiting_admission_title
import evsaren.compose_ui.generated.resources.zone_waiting_back
import evsaren.compose_ui.generated.resources.zone_waiting_key_subtitle
import evsaren.compose_ui.generated.resources.zone_waiting_key_title
import evsaren.compose_ui.generated.resources.zone_waiting_leave_dialog_cancel
import evsaren.compose_ui.generated.resources.zone_waiting_leave_dialog_confirm
import evsaren.compose_ui.generated.resources.zone_waiting_leave_dialog_message
import evsaren.compose_ui.generated.resources.zone_waiting_leave_dialog_title
import evsaren.compose_ui.generated.resources.zone_waiting_leave_zone
import evsaren.compose_ui.generated.resources.zone_waiting_withdraw_request

@Composable
fun ZoneWaitingScreen(component: ZoneWaitingComponent, modifier: Modifier = Modifier) {
    // The screen keeps no state of its own. Each new value from the component's state flow
    // triggers a recomposition with the latest uiState.
    val uiState by component.uiState.collectAsState()

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(Spacing.lg),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The spinner, title and subtitle appear only while isWaiting is true. The error text
            // and both buttons below are drawn in either case.
            if (uiState.isWaiting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(Sizes.progressLarge),
                    color = MaterialTheme.colorScheme.primary,
                )

                Spacer(modifier = Modifier.height(Spacing.xl))

                Text(
                    text = stringRes(
                        when (uiState.waitingReason) {
                            // This when has no else branch and is used as a value, so adding a
                            // WaitingReason breaks compilation here and at each matching when
                            // until the new reason is mapped.
                            WaitingReason.JOIN_REQUEST -> Res.string.zone_waiting_admission_title
                            WaitingReason.MISSING_KEY -> Res.string.zone_waiting_key_title
                        },
                    ),
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onBackground,
                )

                Spacer(modifier = Modifier.height(Spacing.md))

                Text(
                    text = stringRes(
                        when (uiState.waitingReason) {
                            WaitingReason.JOIN_REQUEST -> Res.string.zone_waiting_admission_subtitle
                            WaitingReason.MISSING_KEY -> Res.string.zone_waiting_key_subtitle
                        },
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                )
            }

            // This line sits outside the isWaiting block, so a non-waiting state with an error
            // shows just this message above the two buttons.
            uiState.error?.let { errorMessage ->
                Text(
                    text = errorMessage,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.error,
                )
            }

            Spacer(modifier = Modifier.height(Spacing.xxl))

            // remember keyed on component caches the bound method reference, so recompositions
            // pass the same onClick instance until the component changes.
            Button(
                onClick = remember(component) { component::onKeepWaiting },
                modifier = Modifier.fillMaxWidth(0.8f),
            ) {
                Text(text = stringRes(Res.string.zone_waiting_back))
            }

            Spacer(modifier = Modifier.height(Spacing.sm))

            // Each branch has its own remember call site, so when waitingReason changes, the other
            // branch's cached reference is used instead of the old one being reused.
            val withdrawAction = when (uiState.waitingReason) {
                WaitingReason.JOIN_REQUEST -> remember(component) { component::onWithdrawRequest }
                WaitingReason.MISSING_KEY -> remember(component) { component::onLeaveZonePermanently }
            }
            // The error content color marks this as the destructive choice, unlike the filled
            // primary Button above it.
            TextButton(
                onClick = withdrawAction,
                modifier = Modifier.fillMaxWidth(0.8f),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.error,
                ),
            ) {
                Text(
                    text = stringRes(
                        when (uiState.waitingReason) {
                            WaitingReason.JOIN_REQUEST -> Res.string.zone_waiting_withdraw_request
                            WaitingReason.MISSING_KEY -> Res.string.zone_waiting_leave_zone
                        },
                    ),
                )
            }
        }
    }

    // The dialog is composed outside the Surface, at the top level of this composable. It stays
    // visible for as long as showLeaveConfirmation is true. Confirm and dismiss only call the
    // component, so the dialog closes only when the component clears that flag.
    if (uiState.showLeaveConfirmation) {
        LeaveZoneConfirmationDialog(
            onConfirm = remember(component) { component::onConfirmLeaveZone },
            onDismiss = remember(component) { component::onDismissLeaveDialog },
        )
    }
}

/**
 * The dialog holds no state. Tapping outside it or pressing back calls onDismissRequest, which is
 * the same onDismiss used by the Cancel button.
 */
@Composable
private fun LeaveZoneConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The confirm button takes the error color to match the destructive leave action on the main
    // screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.error,
                ),
            ) {
                Text(text = stringRes(Res.string.zone_waiting_leave_dialog_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringRes(Res.string.zone_waiting_leave_dialog_cancel))
            }
        },
        title = { Text(text = stringRes(Res.string.zone_waiting_leave_dialog_title)) },
        text = { Text(text = stringRes(Res.string.zone_waiting_leave_dialog_message)) },
    )
}

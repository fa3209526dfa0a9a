/*
 * Renders the account settings screen from a SettingsComponent. It collects the component's
 * uiState and redraws on every change, and it sends each user action back to the component as a
 * method reference. The state drives the whole layout: showDeleteConfirmation opens a dialog,
 * isSigningOut and isDeletingAccount disable the actions and swap button labels for spinners,
 * blockedUserCount decides whether the blocked-users link appears, and error adds a message at the
 * bottom. The delete button calls onDeleteAccount. onConfirmDeleteAccount is reached only through
 * the dialog's confirm action.
 */
package com.mineren.evsaren.features.settings

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mineren.evsaren.features.zone.settings.ZoneSettingsContent
import com.mineren.evsaren.ui.components.DestructiveConfirmationDialog
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.settings_account_section_title
import evsaren.compose_ui.generated.resources.settings_cancel_button
import evsaren.compose_ui.generated.resources.settings_delete_account
import evsaren.compose_ui.generated.resources.settings_delete_confirm_button
import evsaren.compose_ui.generated.resources.settings_delete_confirm_message
import evsaren.compose_ui.generated.resources.settings_delete_confirm_title
import evsaren.compose_ui.generated.resources.settings_sign_out

@Composable
fun SettingsScreen(component: SettingsComponent, modifier: Modifier = Modifier) {
    // collectAsState subscribes for as long as this composable stays in composition, and each new
    // state value triggers recomposition, so every read of uiState below sees the latest value.
    val uiState by component.uiState.collectAsState()

    // The dialog is emitted whenever the flag is true. This code keeps no dialog state of its own,
    // so closing it depends on the component changing showDeleteConfirmation in uiState after
    // confirm or dismiss.
    if (uiState.showDeleteConfirmation) {
        DestructiveConfirmationDialog(
            title = stringRes(Res.string.settings_delete_confirm_title),
            message = stringRes(Res.string.settings_delete_confirm_message),
            confirmLabel = stringRes(Res.string.settings_delete_confirm_button),
            cancelLabel = stringRes(Res.string.settings_cancel_button),
            onConfirm  = component::onConfirmDeleteAccount,
            onDismiss  = component::onDismissDeleteConfirmation,
        )
    }

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The Box fills the screen and scrolls vertically. TopCenter places the width-capped
        // Column in the middle horizontally on wide screens.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn comes before fillMaxWidth, so the column fills the available width only up
            // to Sizes.contentMaxWidth. On a narrow screen it takes the full width, and on a wide
            // one it stops at the cap. navigationBarsPadding is applied before the Spacing.lg
            // padding, so content sits above the navigation bar with the extra padding added on
            // top.
            Column(
                modifier = Modifier
                    .widthIn(max = Sizes.contentMaxWidth)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(Spacing.lg),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // zoneSettings is nullable. When it is null, the zone section, its divider and
                // both surrounding spacers are all omitted, and the account title becomes the
                // first item.
                component.zoneSettings?.let { zoneSettingsComponent ->
                    ZoneSettingsContent(
                        component = zoneSettingsComponent,
                        modifier  = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(Spacing.xl))
                    HorizontalDivider()
                    Spacer(modifier = Modifier.height(Spacing.xl))
                }
                Text(
                    text  = stringRes(Res.string.settings_account_section_title),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(Spacing.sm))
                // The link and its trailing spacer appear only for a positive count, so a count of
                // zero hides both.
                if (uiState.blockedUserCount > 0) {
                    // Start alignment and zero content padding line the link up with the left edge
                    // of the full-width title instead of centring it in the column.
                    TextButton(
                        onClick = component::onNavigateToBlockedUsers,
                        modifier = Modifier.align(Alignment.Start),
                        enabled = !uiState.isSigningOut && !uiState.isDeletingAccount,
                        contentPadding = PaddingValues(0.dp),
                        content = ComposableSingletonsSettingsScreenKt.blockedUsersLabel,
                    )
                    Spacer(modifier = Modifier.height(Spacing.sm))
                }
                // All three actions share the same enabled condition. While either sign-out or
                // deletion is in progress, no action on this screen can be started.
                OutlinedButton(
                    onClick  = component::onSignOut,
                    modifier = Modifier.fillMaxWidth(),
                    enabled  = !uiState.isSigningOut && !uiState.isDeletingAccount,
                ) {
                    // The spinner replaces the label. The button keeps its full width through
                    // fillMaxWidth, so the layout does not shift.
                    if (uiState.isSigningOut) {
                        CircularProgressIndicator(
                            modifier    = Modifier.size(Sizes.progressSmall),
                            color       = MaterialTheme.colorScheme.onSurface,
                        )
                    } else {
                        Text(stringRes(Res.string.settings_sign_out))
                    }
                }
                Spacer(modifier = Modifier.height(Spacing.md))
                // The disabled colours keep the error tint at reduced alpha, so the delete button
                // still looks destructive while disabled rather than taking the default disabled
                // colours.
                Button(
                    onClick  = component::onDeleteAccount,
                    modifier = Modifier.fillMaxWidth(),
                    enabled  = !uiState.isSigningOut && !uiState.isDeletingAccount,
                    colors   = ButtonDefaults.buttonColors(
                        containerColor         = MaterialTheme.colorScheme.error,
                        contentColor           = MaterialTheme.colorScheme.onError,
                        disabledContainerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.6f),
                        disabledContentColor   = MaterialTheme.colorScheme.onError.copy(alpha = 0.7f),
                    ),
                ) {
                    if (uiState.isDeletingAccount) {
                        CircularProgressIndicator(
                            modifier    = Modifier.size(Sizes.progressSmall),
                            color       = MaterialTheme.colorScheme.onError,
                        )
                    } else {
                        Text(stringRes(Res.string.settings_delete_account))
                    }
                }

                // A non-null error adds a spacer and the message below the buttons. When error is
                // null, nothing extra is drawn.
                uiState.error?.let { error ->
                    Spacer(modifier = Modifier.height(Spacing.md))
                    Text(
                        text  = error,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

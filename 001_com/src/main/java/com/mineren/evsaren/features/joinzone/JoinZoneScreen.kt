/*
 * Renders the join-zone screen. JoinZoneScreen collects the component's uiState and passes its
 * fields and the component's callbacks into the stateless JoinZoneForm, which only lays them out.
 * Every text edit goes straight back to the component, so the displayed values change only when
 * the component emits new state. While isJoining is true the inputs and both buttons are disabled,
 * and a join request reaches the component only when the state holds a device key.
 */
package com.mineren.evsaren.features.joinzone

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign

import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.ui.focus.ClearFocusOnOutsideInteraction
import com.mineren.evsaren.ui.resources.ErrorMessage
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.error_join_zone_generic
import evsaren.compose_ui.generated.resources.landing_join_button
import evsaren.compose_ui.generated.resources.landing_join_zone_admission_note
import evsaren.compose_ui.generated.resources.landing_join_zone_subtitle
import evsaren.compose_ui.generated.resources.landing_join_zone_title

@Composable
fun JoinZoneScreen(
    component: JoinZoneComponent,
    modifier: Modifier = Modifier
) {
    // uiState is a delegated property, so reading it inside the click lambda fetches the State's
    // value at the moment of the click, not a snapshot taken when the lambda was built.
    val uiState by component.uiState.collectAsState()

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        ClearFocusOnOutsideInteraction(modifier = Modifier.fillMaxSize()) {
            // The form gets plain values and callbacks rather than the component, so it holds no
            // state of its own apart from its scroll position.
            JoinZoneForm(
                inviteCode = uiState.inviteCode,
                displayName = uiState.displayName,
                isJoining = uiState.isJoining,
                error = uiState.error,
                errorCode = uiState.errorCode,
                onInviteCodeChanged = component::onInviteCodeChanged,
                onDisplayNameChanged = component::onDisplayNameChanged,
                onJoinClick = {
                    val deviceKey = uiState.currentDeviceKey
                    if (deviceKey != null) {
                        // This runs only when currentDeviceKey is non-null; a null key makes the
                        // click do nothing, with no error or state change. The display name is not
                        // an argument here, and the invite code is sent exactly as typed.
                        component.onJoinZone(
                            shortcode = uiState.inviteCode,
                            deviceKey = deviceKey
                        )
                    }
                },
                onCancelClick = component::onNavigateBack
            )
        }
    }
}

@Composable
private fun JoinZoneForm(
    inviteCode: String,
    displayName: String,
    isJoining: Boolean,
    error: String?,
    errorCode: RpcErrorCode?,
    onInviteCodeChanged: (String) -> Unit,
    onDisplayNameChanged: (String) -> Unit,
    onJoinClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Modifier order matters here. widthIn caps the column before fillMaxSize stretches it.
        // The inset padding comes before verticalScroll, so the scroll viewport shrinks when the
        // keyboard opens and content can still be scrolled into view. Spacing.lg comes after the
        // scroll, so it pads the scrolled content and moves with it.
        Column(
            modifier = Modifier
                .widthIn(max = Sizes.contentMaxWidth)
                .fillMaxSize()
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(Spacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringRes(Res.string.landing_join_zone_title),
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.primary
            )

            Spacer(modifier = Modifier.height(Spacing.xs))

            Text(
                text = stringRes(Res.string.landing_join_zone_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
            )

            Spacer(modifier = Modifier.height(Spacing.xl))

            // KeyboardCapitalization.Characters only hints to the keyboard. Lowercase or pasted
            // text is passed to onInviteCodeChanged unchanged.
            OutlinedTextField(
                value = inviteCode,
                onValueChange = onInviteCodeChanged,
                label = { Text("Invite Code") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                enabled = !isJoining,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters)
            )

            Spacer(modifier = Modifier.height(Spacing.lg))

            OutlinedTextField(
                value = displayName,
                onValueChange = onDisplayNameChanged,
                label = { Text("Your Name") },
                supportingText = { Text("How others will see you in this zone") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                enabled = !isJoining
            )

            Spacer(modifier = Modifier.height(Spacing.md))

            // The free-text error and the coded error are independent, so both can appear at once
            // when the state carries both.
            if (error != null) {
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // It is called on every recomposition regardless of errorCode; the generic join error
            // is passed as its fallback text.
            ErrorMessage(errorCode = errorCode, fallbackResource = Res.string.error_join_zone_generic)

            Spacer(modifier = Modifier.height(Spacing.lg))

            Text(
                text = stringRes(Res.string.landing_join_zone_admission_note),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(Spacing.md))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                verticalAlignment = Alignment.Top
            ) {
                // Equal weights split the row evenly between Cancel and Join.
                TextButton(
                    onClick = onCancelClick,
                    modifier = Modifier.weight(1f),
                    enabled = !isJoining,
                    content = { Text("Cancel") }
                )
                // Join is enabled only if no join is running, the invite code has exactly 6
                // characters, and the name has a non-whitespace character. For example, "AB12C" (5
                // characters) keeps it disabled, while "AB12CD" with the name "Sam" enables it. A
                // name of "   " keeps it disabled, and length counts spaces too.
                Button(
                    onClick = onJoinClick,
                    modifier = Modifier.weight(1f),
                    enabled = !isJoining && inviteCode.length == 6 && displayName.isNotBlank()
                ) {
                    // While joining, the spinner replaces the label. The button is already
                    // disabled by then, so a second tap cannot send a duplicate join.
                    if (isJoining) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(Sizes.progressSmall),
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    } else {
                        Text(stringRes(Res.string.landing_join_button))
                    }
                }
            }
        }
    }
}

/*
 * Renders the zone settings from ZoneSettingsComponent's uiState as one column of sections:
 * display name, member color, invite code, location, notifications, and the leave or delete
 * action. Private helpers draw the repeated pieces: section titles, descriptions, dismissible
 * hints and switch rows. Local editors handle the name, the color grid, the invite code and the
 * wake hour. Controls hold no setting of their own and each reports to a component method. Only
 * the name draft and its editing flag live in local remembered state. The leave and delete dialogs
 * are drawn while their show flags in uiState are set, and they confirm or dismiss through the
 * component.
 */
package com.mineren.evsaren.features.zone.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.domain.models.UserColorPalette
import com.mineren.evsaren.ui.components.DestructiveConfirmationDialog
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.ic_copy
import evsaren.compose_ui.generated.resources.zone_delete_button
import evsaren.compose_ui.generated.resources.zone_delete_cancel_button
import evsaren.compose_ui.generated.resources.zone_delete_confirm_button
import evsaren.compose_ui.generated.resources.zone_delete_confirm_message
import evsaren.compose_ui.generated.resources.zone_delete_confirm_title
import evsaren.compose_ui.generated.resources.zone_invite_code_hint
import evsaren.compose_ui.generated.resources.zone_leave_button
import evsaren.compose_ui.generated.resources.zone_leave_confirm_button
import evsaren.compose_ui.generated.resources.zone_leave_confirm_message
import evsaren.compose_ui.generated.resources.zone_leave_confirm_title
import evsaren.compose_ui.generated.resources.zone_reveal_invite_code_button
import evsaren.compose_ui.generated.resources.zone_settings_auto_checkins
import evsaren.compose_ui.generated.resources.zone_settings_background_location
import evsaren.compose_ui.generated.resources.zone_settings_color_hint_label
import evsaren.compose_ui.generated.resources.zone_settings_display_name_description
import evsaren.compose_ui.generated.resources.zone_settings_display_name_done
import evsaren.compose_ui.generated.resources.zone_settings_display_name_edit
import evsaren.compose_ui.generated.resources.zone_settings_display_name_label
import evsaren.compose_ui.generated.resources.zone_settings_hint_dismiss
import evsaren.compose_ui.generated.resources.zone_settings_interactive_window_label
import evsaren.compose_ui.generated.resources.zone_settings_invite_code_description
import evsaren.compose_ui.generated.resources.zone_settings_invite_code_title
import evsaren.compose_ui.generated.resources.zone_settings_invite_hint_label
import evsaren.compose_ui.generated.resources.zone_settings_location_description
import evsaren.compose_ui.generated.resources.zone_settings_location_enabled
import evsaren.compose_ui.generated.resources.zone_settings_location_hint_label
import evsaren.compose_ui.generated.resources.zone_settings_location_title
import evsaren.compose_ui.generated.resources.zone_settings_notifications_candies
import evsaren.compose_ui.generated.resources.zone_settings_notifications_description
import evsaren.compose_ui.generated.resources.zone_settings_notifications_enabled
import evsaren.compose_ui.generated.resources.zone_settings_notifications_hint_label
import evsaren.compose_ui.generated.resources.zone_settings_notifications_notes
import evsaren.compose_ui.generated.resources.zone_settings_notifications_prompts_description
import evsaren.compose_ui.generated.resources.zone_settings_notifications_title
import evsaren.compose_ui.generated.resources.zone_settings_prompted_checkins
import evsaren.compose_ui.generated.resources.zone_settings_prompted_checkins_needs_notifications
import evsaren.compose_ui.generated.resources.zone_settings_share_full_location
import evsaren.compose_ui.generated.resources.zone_settings_title
import evsaren.compose_ui.generated.resources.zone_settings_your_color
import evsaren.compose_ui.generated.resources.zone_settings_your_color_description
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource

/**
 * UserColorPalette holds 17 colors, indices 0..16.
 */
private const val USER_COLOR_COUNT = 17

/**
 * The zone part of the settings screen. Every control only reports to [component]; the values
 * shown change once the component's state does.
 */
@Composable
fun ZoneSettingsContent(
    component: ZoneSettingsComponent,
    modifier: Modifier = Modifier,
) {
    // Each new state from the component recomposes the whole section. Every read below uses this
    // snapshot.
    val uiState by component.uiState.collectAsState()

    // Drawn outside the column while the flag is set. Confirming and dismissing both go back to
    // the component, which supplies the flag through uiState.
    if (uiState.showLeaveConfirmation) {
        DestructiveConfirmationDialog(
            stringRes(Res.string.zone_leave_confirm_title),
            stringRes(Res.string.zone_leave_confirm_message),
            stringRes(Res.string.zone_leave_confirm_button),
            stringRes(Res.string.zone_delete_cancel_button),
            component::onConfirmLeaveZone,
            component::onDismissLeaveConfirmation,
        )
    }
    // Works like the leave dialog and shares its cancel label. This one is reached from the
    // owner's delete button.
    if (uiState.showDeleteConfirmation) {
        DestructiveConfirmationDialog(
            stringRes(Res.string.zone_delete_confirm_title),
            stringRes(Res.string.zone_delete_confirm_message),
            stringRes(Res.string.zone_delete_confirm_button),
            stringRes(Res.string.zone_delete_cancel_button),
            component::onConfirmDeleteZone,
            component::onDismissDeleteConfirmation,
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        horizontalAlignment = Alignment.Start,
    ) {
        // The zone name fills the title's format argument.
        Text(
            text = stringRes(Res.string.zone_settings_title, uiState.zoneName),
            style = MaterialTheme.typography.titleLarge,
        )

        // A null display name shows as an empty string. A name saved by the component flows back
        // here and replaces any draft.
        DisplayNameSection(
            displayName = uiState.displayName.orEmpty(),
            onSubmit = component::onDisplayNameSubmitted,
        )

        SectionTitle(Res.string.zone_settings_your_color)
        Description(Res.string.zone_settings_your_color_description)
        // Each section hint shows only while its show flag is true; dismissing it reports to the
        // component.
        if (uiState.showColorHint) {
            SettingsHint(Res.string.zone_settings_color_hint_label, component::onDismissColorHint)
        }
        // selected and taken are palette indices; ColorPicker uses them to decide which circles
        // can be clicked.
        ColorPicker(
            selected = uiState.userColor,
            taken = uiState.takenColors,
            onSelect = component::onUserColorSelected,
        )

        HorizontalDivider()
        SectionTitle(Res.string.zone_settings_invite_code_title)
        Description(Res.string.zone_settings_invite_code_description)
        if (uiState.showInviteHint) {
            SettingsHint(Res.string.zone_settings_invite_hint_label, component::onDismissInviteHint)
        }
        // Until the code is revealed, the section gets null and shows the reveal button. The code
        // stays hidden even if inviteCode already holds a value.
        InviteCodeSection(
            inviteCode = uiState.inviteCode.takeIf { uiState.isInviteCodeRevealed },
            isRevealing = uiState.isRevealingInviteCode,
            onReveal = component::onRevealInviteCodeClicked,
            onCopied = component::onInviteCodeCopied,
        )

        // Where the device has no location (the desktop), the location section is left out.
        if (uiState.locationPermissionState !is LocationPermissionState.Unsupported) {
            HorizontalDivider()
            SectionTitle(Res.string.zone_settings_location_title)
            Description(Res.string.zone_settings_location_description)
            if (uiState.showLocationHint) {
                SettingsHint(Res.string.zone_settings_location_hint_label, component::onDismissLocationHint)
            }
            // Turning location off hides the finer switches below, but nothing here changes their
            // stored values.
            ToggleRow(Res.string.zone_settings_location_enabled, uiState.locationEnabled, component::onLocationEnabledToggled)
            // The finer location switches only matter while location is on.
            if (uiState.locationEnabled) {
                ToggleRow(
                    Res.string.zone_settings_background_location,
                    uiState.backgroundLocationEnabled,
                    component::onBackgroundLocationToggled,
                )
                ToggleRow(
                    Res.string.zone_settings_share_full_location,
                    uiState.shareFullLocation,
                    component::onShareFullLocationToggled,
                )
                // Auto check-ins also need autoCheckinAvailable, so this switch can be absent even
                // with location on.
                if (uiState.autoCheckinAvailable) {
                    ToggleRow(
                        Res.string.zone_settings_auto_checkins,
                        uiState.enableAutoCheckins,
                        component::onEnableAutoCheckinsToggled,
                    )
                }
            }
            // The prompted check-in switch sits outside the locationEnabled block, so it stays
            // visible with location off.
            ToggleRow(
                Res.string.zone_settings_prompted_checkins,
                uiState.enablePromptedCheckins,
                component::onEnablePromptedCheckinsToggled,
            )
            // Only a Determined state with granted true counts. Any other state, Unsupported
            // included, is treated as not granted.
            val notificationsGranted = (uiState.notificationPermissionState as? NotificationPermissionState.Determined)
                ?.granted == true
            // The note shows only when prompted check-ins are on and notifications are not
            // granted. With the setting off, the note stays hidden whatever the permission.
            if (uiState.enablePromptedCheckins && !notificationsGranted) {
                Description(Res.string.zone_settings_prompted_checkins_needs_notifications)
            }
        }

        HorizontalDivider()
        SectionTitle(Res.string.zone_settings_notifications_title)
        Description(Res.string.zone_settings_notifications_description)
        // The notifications hint is skipped where notification permission is Unsupported, but the
        // section itself still shows.
        if (uiState.showNotificationsHint &&
            uiState.notificationPermissionState !is NotificationPermissionState.Unsupported
        ) {
            SettingsHint(Res.string.zone_settings_notifications_hint_label, component::onDismissNotificationsHint)
        }
        ToggleRow(
            Res.string.zone_settings_notifications_enabled,
            uiState.notificationsEnabled,
            component::onNotificationsEnabledToggled,
        )
        // The per-kind switches and the wake hour show only while notifications are enabled.
        if (uiState.notificationsEnabled) {
            ToggleRow(
                Res.string.zone_settings_notifications_candies,
                uiState.candyNotificationsEnabled,
                component::onCandyNotificationsToggled,
            )
            ToggleRow(
                Res.string.zone_settings_notifications_notes,
                uiState.noteNotificationsEnabled,
                component::onNoteNotificationsToggled,
            )
            // The three event switches use fixed English labels through the String overload of
            // ToggleRow. They show only when eventsEnabled is true.
            if (uiState.eventsEnabled) {
                ToggleRow("Events", uiState.eventsNotificationsEnabled, component::onEventsNotificationsToggled)
                ToggleRow(
                    "Event invites",
                    uiState.eventInvitesNotificationsEnabled,
                    component::onEventInvitesNotificationsToggled,
                )
                ToggleRow(
                    "Event activity",
                    uiState.eventActivityNotificationsEnabled,
                    component::onEventActivityNotificationsToggled,
                )
            }
            Description(Res.string.zone_settings_notifications_prompts_description)
            WakeHourSelector(
                hour = uiState.interactiveWakeHour,
                onSelect = component::onInteractiveWakeHourSelected,
            )
        }

        HorizontalDivider()
        // The owner can only delete the zone; any other member can only leave it.
        if (uiState.isOwner) {
            // Each button is disabled while its operation runs, which blocks a second click until
            // the component clears the flag.
            OutlinedButton(
                onClick = component::onDeleteZoneClicked,
                enabled = !uiState.isDeletingZone,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringRes(Res.string.zone_delete_button), color = MaterialTheme.colorScheme.error)
            }
        } else {
            OutlinedButton(
                onClick = component::onLeaveZoneClicked,
                enabled = !uiState.isLeavingZone,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringRes(Res.string.zone_leave_button), color = MaterialTheme.colorScheme.error)
            }
        }
        // The component's last error, if any, shows under the action button.
        uiState.error?.let { error ->
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Section header: resolves the resource and styles it with titleMedium.
 */
@Composable
private fun SectionTitle(title: StringResource) {
    Text(text = stringRes(title), style = MaterialTheme.typography.titleMedium)
}

/**
 * Secondary text in bodySmall and onSurfaceVariant. It is used for every section's explanation and
 * for notes such as the notification requirement.
 */
@Composable
private fun Description(text: StringResource) {
    Text(
        text = stringRes(text),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * A tinted strip with the hint text and a dismiss button. weight(1f) keeps the button at the end
 * however long the label is.
 */
@Composable
private fun SettingsHint(label: StringResource, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.shapes.small)
            .padding(horizontal = Spacing.md, vertical = Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringRes(label),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            modifier = Modifier.weight(1f),
        )
        TextButton(onClick = onDismiss) { Text(stringRes(Res.string.zone_settings_hint_dismiss)) }
    }
}

/**
 * Resolves the resource and hands off to the String overload, so both overloads share one layout.
 */
@Composable
private fun ToggleRow(label: StringResource, checked: Boolean, onToggle: () -> Unit) {
    ToggleRow(stringRes(label), checked, onToggle)
}

/**
 * Called directly for labels that have no string resource. The label takes the row's remaining
 * width, which pushes the switch to the end.
 */
@Composable
private fun ToggleRow(label: String, checked: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        // The toggle handlers take no value; the component derives the new setting itself.
        Switch(checked = checked, onCheckedChange = { onToggle() })
    }
}

/**
 * Keeps its own editing flag and draft. Done is the only way out of editing, and it submits only a
 * non-blank draft.
 */
@Composable
private fun DisplayNameSection(displayName: String, onSubmit: (String) -> Unit) {
    // editing has no key, so it survives a change of the saved name.
    var editing by remember { mutableStateOf(false) }
    // Keyed on displayName. Example: with the saved name "abc" the draft starts as "abc"; once the
    // component saves "abd", the key changes and the draft resets to "abd".
    var draft by remember(displayName) { mutableStateOf(displayName) }
    SectionTitle(Res.string.zone_settings_display_name_label)
    Description(Res.string.zone_settings_display_name_description)
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (editing) {
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            // Done closes the editor in every case. A draft of "  abc  " is submitted as "abc",
            // while "   " submits nothing.
            TextButton(
                onClick = {
                    // A blank name is not submitted; the saved name stays.
                    if (draft.isNotBlank()) onSubmit(draft.trim())
                    editing = false
                },
            ) { Text(stringRes(Res.string.zone_settings_display_name_done)) }
        } else {
            // Outside editing, the saved name is shown, never the draft.
            Text(text = displayName, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
            TextButton(onClick = { editing = true }) {
                Text(stringRes(Res.string.zone_settings_display_name_edit))
            }
        }
    }
}

/**
 * Draws USER_COLOR_COUNT circles in a wrapping row, one per palette index in order.
 */
@Composable
private fun ColorPicker(selected: Int, taken: Set<Int>, onSelect: (Int) -> Unit) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        for (index in 0 until USER_COLOR_COUNT) {
            // Colors used by other members cannot be picked; the own color stays selectable.
            val available = index == selected || index !in taken
            // Example: with selected 2 and taken {2, 5}, index 2 shows at full opacity with a
            // border and cannot be clicked. Index 5 is dimmed to 0.3 and cannot be clicked, and
            // every other index can be clicked.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .alpha(if (available) 1f else 0.3f)
                    .background(Color(parseHex(UserColorPalette.hexForIndex(index))), CircleShape)
                    .then(
                        if (index == selected) {
                            // The border marks the current color using the theme's onSurface
                            // color.
                            Modifier.border(3.dp, MaterialTheme.colorScheme.onSurface, CircleShape)
                        } else {
                            Modifier
                        },
                    )
                    .semantics { contentDescription = "color $index" }
                    .clickable(enabled = available && index != selected) { onSelect(index) },
            )
        }
    }
}

/**
 * Sets the alpha byte to FF over the parsed hex digits. For example, "#3366CC" parses to 0x3366CC
 * and the or gives 0xFF3366CC, an opaque color. A string that is not hex makes toLong throw
 * NumberFormatException.
 */
private fun parseHex(hex: String): Long = 0xFF000000 or hex.removePrefix("#").toLong(16)

/**
 * Shows either the reveal button or the code, never both; a null code means the code is not
 * revealed.
 */
@Composable
private fun InviteCodeSection(
    inviteCode: String?,
    isRevealing: Boolean,
    onReveal: () -> Unit,
    onCopied: () -> Unit,
) {
    // The reveal button is disabled while a reveal is running. The early return skips the code row
    // and its hint.
    if (inviteCode == null) {
        Button(onClick = onReveal, enabled = !isRevealing) {
            Text(stringRes(Res.string.zone_reveal_invite_code_button))
        }
        return
    }
    // Read during composition so the copy click can use it later.
    val clipboard = LocalClipboardManager.current
    // The code stays on one line with the copy button beside it; the hint goes underneath.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = inviteCode,
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 1,
            softWrap = false,
        )
        // Copies the code as plain text first, then reports through onCopied.
        IconButton(
            onClick = {
                clipboard.setText(AnnotatedString(inviteCode))
                onCopied()
            },
        ) { Icon(painterResource(Res.drawable.ic_copy), contentDescription = null) }
    }
    Description(Res.string.zone_invite_code_hint)
}

/**
 * Steps the hour by one in either direction and reports the new value. The shown hour changes only
 * once it comes back through hour.
 */
@Composable
private fun WakeHourSelector(hour: Int, onSelect: (Int) -> Unit) {
    // Example: minus on hour 0 gives (0 + 23) % 24 = 23, and plus on hour 23 gives 0. Adding 23
    // instead of subtracting 1 keeps the result non-negative. The hour shows zero-padded, so 7
    // reads 07:00.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringRes(Res.string.zone_settings_interactive_window_label),
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.weight(1f),
        )
        // The hour wraps around the day in both directions.
        TextButton(onClick = { onSelect((hour + 23) % 24) }) { Text("-") }
        Text(text = "%02d:00".format(hour), style = MaterialTheme.typography.bodyLarge)
        TextButton(onClick = { onSelect((hour + 1) % 24) }) { Text("+") }
    }
    // Leaves a small gap after the row, before whatever follows in the column.
    Spacer(Modifier.height(Spacing.xs))
}

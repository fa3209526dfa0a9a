/*
 * Shows a Report/Block menu when another user's content is long-pressed, and walks the user
 * through the dialogs that follow. Four remembered flags run it as a small state machine. A long
 * press raises the menu flag. A menu item swaps that flag for its confirmation flag. A confirmed
 * report then raises a final notice flag. Each step clears its own flag before raising the next
 * one, so only one dialog shows at a time.
 */
package com.mineren.evsaren.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.mineren.evsaren.ui.resources.stringRes
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.block_user_cancel
import evsaren.compose_ui.generated.resources.block_user_confirm
import evsaren.compose_ui.generated.resources.block_user_menu_item
import evsaren.compose_ui.generated.resources.block_user_message
import evsaren.compose_ui.generated.resources.block_user_title
import evsaren.compose_ui.generated.resources.report_content_confirm
import evsaren.compose_ui.generated.resources.report_content_done_confirm
import evsaren.compose_ui.generated.resources.report_content_done_message
import evsaren.compose_ui.generated.resources.report_content_done_title
import evsaren.compose_ui.generated.resources.report_content_menu_item
import evsaren.compose_ui.generated.resources.report_content_message
import evsaren.compose_ui.generated.resources.report_content_title

/**
 * Applies a long-press → Report / Block menu to another user's content.
 * Composes the reusable action menu and the two confirmation dialogs, returning the
 * pointer [Modifier] for the content.
 *
 * The menu items and the block confirmation name the author via `authorDisplayName`.
 * When neither callback is provided, returns a plain click [Modifier] for [onTap], or
 * [Modifier.Companion] (no-op) when there is no [onTap] either.
 *
 * When [onTap] is supplied, it becomes the primary click handler and the long-press menu
 * still opens on hold.
 */
@Composable
fun contentModerationLongPress(
    authorDisplayName: String,
    onReport: (() -> Unit)?,
    onBlock: (() -> Unit)?,
    onTap: (() -> Unit)? = null,
): Modifier {
    // This returns before any state is remembered, so with both callbacks null the caller gets
    // only a click modifier or the empty modifier, and no dialogs.
    if (onReport == null && onBlock == null) {
        return if (onTap != null) Modifier.clickable(onClick = onTap) else Modifier.Companion
    }

    // The flags are remembered at this call site and start false. They survive recomposition but
    // are not saved across configuration changes.
    var showMenu by remember { mutableStateOf(false) }
    var showReportConfirm by remember { mutableStateOf(false) }
    var showReportDone by remember { mutableStateOf(false) }
    var showBlockConfirm by remember { mutableStateOf(false) }

    // listOfNotNull drops the item for a missing callback. For example, with only onReport given,
    // the menu holds a single Report entry plus Cancel. Each item clears showMenu before raising
    // its confirmation flag, and Cancel reuses the block dialog's cancel string.
    if (showMenu) {
        ActionMenuDialog(
            options = listOfNotNull(
                onReport?.let { report ->
                    ActionMenuOption(
                        label = stringRes(Res.string.report_content_menu_item, authorDisplayName),
                        onClick = { showMenu = false; showReportConfirm = true },
                    )
                },
                onBlock?.let { block ->
                    ActionMenuOption(
                        label = stringRes(Res.string.block_user_menu_item, authorDisplayName),
                        onClick = { showMenu = false; showBlockConfirm = true },
                        isDestructive = true,
                    )
                },
            ),
            cancelLabel = stringRes(Res.string.block_user_cancel),
            onDismiss = { showMenu = false },
        )
    }

    // Checking onReport here as well lets the confirm lambda call it directly. The flag is cleared
    // first, then onReport runs, then the notice is raised. If onReport throws, the notice never
    // appears.
    if (showReportConfirm && onReport != null) {
        DestructiveConfirmationDialog(
            title = stringRes(Res.string.report_content_title),
            message = stringRes(Res.string.report_content_message),
            confirmLabel = stringRes(Res.string.report_content_confirm),
            cancelLabel = stringRes(Res.string.block_user_cancel),
            onConfirm = { showReportConfirm = false; onReport(); showReportDone = true },
            onDismiss = { showReportConfirm = false },
        )
    }
    // This notice does not check onReport, since the flag is only ever set after onReport has run.
    // Tapping its button or dismissing it both clear the flag.
    if (showReportDone) {
        AlertDialog(
            onDismissRequest = { showReportDone = false },
            title = { Text(stringRes(Res.string.report_content_done_title)) },
            text = { Text(stringRes(Res.string.report_content_done_message)) },
            confirmButton = {
                TextButton(onClick = { showReportDone = false }) {
                    Text(stringRes(Res.string.report_content_done_confirm))
                }
            },
        )
    }
    // Unlike report, block has no follow-up notice. Confirming only clears the flag and calls
    // onBlock.
    if (showBlockConfirm && onBlock != null) {
        DestructiveConfirmationDialog(
            title = stringRes(Res.string.block_user_title),
            message = stringRes(Res.string.block_user_message, authorDisplayName),
            confirmLabel = stringRes(Res.string.block_user_confirm),
            cancelLabel = stringRes(Res.string.block_user_cancel),
            onConfirm = { showBlockConfirm = false; onBlock() },
            onDismiss = { showBlockConfirm = false },
        )
    }

    // combinedClickable keeps onTap as the ordinary click and uses the long click to open the
    // menu.
    return if (onTap != null) {
        Modifier.combinedClickable(onClick = onTap, onLongClick = { showMenu = true })
    } else {
        // Keying pointerInput on Unit keeps a single gesture detector across recompositions. It
        // stays correct because it writes through the remembered showMenu state, not a captured
        // value.
        Modifier.pointerInput(Unit) {
            detectTapGestures(onLongPress = { showMenu = true })
        }
    }
}

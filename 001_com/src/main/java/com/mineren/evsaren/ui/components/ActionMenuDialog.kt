/*
 * Shows a Material 3 alert dialog whose body is a full-width column of text buttons, one per
 * ActionMenuOption, each calling its own onClick. The only button slot holds the cancel button; it
 * calls onDismiss, and so do a tap outside and back. Choosing an option does not close the dialog,
 * so an option's callback must close it if that is wanted.
 */
package com.mineren.evsaren.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One entry of an [ActionMenuDialog]; a destructive one is drawn in the error colour. */
data class ActionMenuOption(
    val label: String,
    val onClick: () -> Unit,
    val isDestructive: Boolean = false,
)

/**
 * Dialog listing [options] one per row, with a cancel button that calls [onDismiss].
 */
@Composable
fun ActionMenuDialog(
    options: List<ActionMenuOption>,
    cancelLabel: String,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Options appear in list order; an empty list leaves only the cancel button.
                options.forEach { option ->
                    TextButton(onClick = option.onClick, modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = option.label,
                            color = if (option.isDestructive) {
                                // Destructive entries use the theme's error colour, and the rest
                                // use onSurface so they read as plain text rather than in the text
                                // button's default colour.
                                MaterialTheme.colorScheme.error
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(cancelLabel) }
        },
    )
}

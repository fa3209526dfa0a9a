/*
 * Draws a Material 3 snackbar whose colors depend on the message type. The host's SnackbarData
 * supplies the text and action, while the optional SnackbarMessage picks a background role and its
 * matching "on" role, so text keeps contrast against its background.
 */
package com.mineren.evsaren.ui.snackbar

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

@Composable
fun SnackbarContent(
    snackbarData: SnackbarData,
    messageType: SnackbarMessage?
) {
    val containerColor = when (messageType) {
        is SnackbarMessage.Success -> MaterialTheme.colorScheme.primaryContainer
        is SnackbarMessage.Error -> MaterialTheme.colorScheme.errorContainer
        is SnackbarMessage.Warning -> MaterialTheme.colorScheme.tertiaryContainer
        is SnackbarMessage.Info -> MaterialTheme.colorScheme.surfaceVariant
        // A null type gets the same neutral surfaceVariant colors as Info.
        null -> MaterialTheme.colorScheme.surfaceVariant
    }

    val contentColor = when (messageType) {
        is SnackbarMessage.Success -> MaterialTheme.colorScheme.onPrimaryContainer
        is SnackbarMessage.Error -> MaterialTheme.colorScheme.onErrorContainer
        is SnackbarMessage.Warning -> MaterialTheme.colorScheme.onTertiaryContainer
        is SnackbarMessage.Info -> MaterialTheme.colorScheme.onSurfaceVariant
        null -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    Snackbar(
        snackbarData = snackbarData,
        containerColor = containerColor,
        contentColor = contentColor
    )
}

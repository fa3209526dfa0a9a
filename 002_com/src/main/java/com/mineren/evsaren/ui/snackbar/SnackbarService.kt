/*
 * Callers publish through show, and the UI collects each published message from messages.
 */
package com.mineren.evsaren.ui.snackbar

import kotlinx.coroutines.flow.SharedFlow

interface SnackbarService {
    val messages: SharedFlow<SnackbarMessage>
    suspend fun show(message: SnackbarMessage)
}

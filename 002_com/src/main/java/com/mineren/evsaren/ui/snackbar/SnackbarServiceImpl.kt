/*
 * show emits into one shared flow, and messages exposes that flow read-only.
 */
package com.mineren.evsaren.ui.snackbar

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SnackbarServiceImpl : SnackbarService {
    /**
     * Replay is zero, so a message emitted while nobody collects is lost; the one extra slot lets
     * emit return before a slow collector catches up.
     */
    private val _messages = MutableSharedFlow<SnackbarMessage>(extraBufferCapacity = 1)
    override val messages: SharedFlow<SnackbarMessage> = _messages.asSharedFlow()
    
    override suspend fun show(message: SnackbarMessage) {
        _messages.emit(message)
    }
}

/*
 * Contract for the note form. State flows out through uiState, while text edits, submission,
 * dismissal, closing and notification permission requests flow in through callbacks.
 */
package com.mineren.evsaren.features.submit

import kotlinx.coroutines.flow.StateFlow

/**
 * Form component interface for Submit Note screen.
 */
interface SubmitNoteComponent {
    val uiState: StateFlow<SubmitNoteScreenState>
    
    fun onNoteTextChanged(text: String)
    fun onSubmitNote()
    fun onDismissError()
    fun onClose()
    fun onRequestNotificationPermission()
    fun onOpenNotificationSettings()
    
    companion object {
        // Evaluates to 3,600,000 milliseconds, six times SubmitCandyComponent's window.
        const val WINDOW_DURATION_MS: Long = 60 * 60 * 1000L // 1 hour
    }
}

/*
 * Contract for the photo submission form. Callers watch uiState as a StateFlow and report user
 * actions through callbacks: photo capture, error dismissal, closing, and notification permission.
 */
package com.mineren.evsaren.features.submit

import kotlinx.coroutines.flow.StateFlow

/**
 * Form component interface for Submit Candy screen.
 */
interface SubmitCandyComponent {
    val uiState: StateFlow<SubmitCandyScreenState>
    
    fun onTakePhotoClicked()
    fun onPhotoCaptured(imageBytes: ByteArray)
    fun onDismissError()
    fun onClose()
    fun onRequestNotificationPermission()
    fun onOpenNotificationSettings()
    
    companion object {
        // Evaluates to 600,000 milliseconds; as a const it is inlined at compile time wherever it
        // is used.
        const val WINDOW_DURATION_MS: Long = 10 * 60 * 1000L // 10 minutes
    }
}

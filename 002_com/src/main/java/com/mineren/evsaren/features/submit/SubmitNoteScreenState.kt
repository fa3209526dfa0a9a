package com.mineren.evsaren.features.submit

import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.domain.models.Zone

/**
 * UI state for Submit Note screen.
 */
data class SubmitNoteScreenState(
    val noteScheduledAt: Long? = null,
    val currentTimeMillis: Long = 0L,
    val noteText: String = "",
    val isSubmitting: Boolean = false,
    val isSubmitted: Boolean = false,
    val error: String? = null,
    val notificationPermissionState: NotificationPermissionState = NotificationPermissionState.NotDetermined,
    val introZoneId: String? = null,
    val targetZones: List<Zone> = emptyList()
)

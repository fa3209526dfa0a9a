package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.domain.model.NotificationPermissionState
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository for managing notification permission state.
 *
 * Exposes permission state via a [StateFlow] and provides a suspend
 * request method.
 */
interface NotificationPermissionRepository {

    /** Current permission state. */
    val state: StateFlow<NotificationPermissionState>

    /**
     * Requests the notification permission.
     *
     * @return the resulting [NotificationPermissionState].
     */
    suspend fun request(): NotificationPermissionState
}

package com.mineren.evsaren.core.notifications

import com.mineren.evsaren.domain.model.NotificationPermissionState

/**
 * Platform abstraction for notification permission; platforms without support return
 * NotificationPermissionState.Unsupported from both getState and request.
 */
interface NotificationPermissionClient {
    /**
     * Queries the current notification permission state without prompting the user.
     */
    suspend fun getState(): NotificationPermissionState

    /**
     * Prompts the user for notification permission if needed.
     * Returns the updated [NotificationPermissionState] after the request resolves.
     */
    suspend fun request(): NotificationPermissionState

    /** Opens the app settings where the user can manage notification permission. */
    fun openAppSettings()
}

/*
 * Notification permission client for platforms without that permission, where every state query
 * answers Unsupported.
 */
package com.mineren.evsaren.core.notifications

import com.mineren.evsaren.domain.model.NotificationPermissionState

class UnsupportedNotificationPermissionClient : NotificationPermissionClient {
    override suspend fun getState(): NotificationPermissionState = NotificationPermissionState.Unsupported

    /**
     * Requesting never prompts; it returns the same Unsupported state as getState.
     */
    override suspend fun request(): NotificationPermissionState = getState()

    override fun openAppSettings() {
        // No-op for unsupported platforms
    }
}

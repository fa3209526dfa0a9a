// Stand-in for a device whose user allowed notifications, for the desktop, which has no notification
// permission. Not the app's own code: the desktop start hands it to the root only when the setting
// `evsaren.device.notifications` / `EVSAREN_DEVICE_NOTIFICATIONS` is `granted`.
package com.mineren.evsaren.stubs.device

import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.domain.model.NotificationPermissionState

class GrantedNotificationPermissionClient : NotificationPermissionClient {
    private val granted = NotificationPermissionState.Determined(granted = true, canAsk = false)
    override suspend fun getState(): NotificationPermissionState = granted
    override suspend fun request(): NotificationPermissionState = granted
    override fun openAppSettings() = Unit
}

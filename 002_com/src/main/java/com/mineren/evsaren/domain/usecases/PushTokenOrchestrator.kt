package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.remote.RemoteAuthSession
import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.domain.models.DeviceKey

/**
 * Registers the push token with the backend once the session is
 * authenticated and notification permission is granted, and registers
 * again whenever the token or the device key changes.
 */
interface PushTokenOrchestrator {
    fun start()
}

/**
 * Readiness precedence — unauthenticated first, permission second.
 * Returns the device key only when both conditions are met.
 */
internal fun readyDeviceKey(
    auth: RemoteAuthSession,
    permission: NotificationPermissionState,
    deviceKey: DeviceKey?,
): DeviceKey? = when {
    // Authentication is checked first, so a signed-out session yields null whatever the permission
    // state.
    auth !is RemoteAuthSession.Authenticated -> null
    // A permission that is not yet Determined counts as denied. When both checks pass, the result
    // can still be null if deviceKey is null.
    permission !is NotificationPermissionState.Determined || !permission.granted -> null
    else -> deviceKey
}

package com.mineren.evsaren.domain.model

sealed interface NotificationPermissionState {
    data object NotDetermined : NotificationPermissionState

    data object Unsupported : NotificationPermissionState

    /** [canAsk] is whether the system would still show the permission prompt. */
    data class Determined(
        val granted: Boolean,
        val canAsk: Boolean,
    ) : NotificationPermissionState
}

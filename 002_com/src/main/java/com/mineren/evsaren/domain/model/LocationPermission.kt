package com.mineren.evsaren.domain.model

/**
 * When the app may read the location. Declared in increasing order, so levels compare:
 * Never < WhenInUse < Always.
 */
enum class LocationAccessLevel {
    Never,
    WhenInUse,
    Always,
}

sealed interface LocationPermissionState {
    /** The user has not been asked yet. */
    data object NotDetermined : LocationPermissionState

    /** The platform has no location permission to ask for. */
    data object Unsupported : LocationPermissionState

    /**
     * The user has answered: [allowedWhen] is the granted level, the can* flags say whether the
     * system would still show a prompt for While-In-Use or Always.
     */
    data class Determined(
        val allowedWhen: LocationAccessLevel,
        val canAskWhenInUse: Boolean,
        val canAttemptAlways: Boolean,
    ) : LocationPermissionState
}

sealed interface LocationPermissionStatus {
    data object Unsupported : LocationPermissionStatus
}

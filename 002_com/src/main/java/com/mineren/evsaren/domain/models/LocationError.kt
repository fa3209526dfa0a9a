/*
 * The two failure cases a location request can report.
 */
package com.mineren.evsaren.domain.models

sealed interface LocationError {
    data object PermissionDenied : LocationError

    data object NotSupported : LocationError
}

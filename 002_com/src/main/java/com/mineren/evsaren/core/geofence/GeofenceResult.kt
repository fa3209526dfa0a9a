/*
 * Outcome of a geofence call: success, or a transient or fatal failure with a reason.
 */
package com.mineren.evsaren.core.geofence

sealed interface GeofenceResult {
    data object Success : GeofenceResult
    data class Transient(val reason: String) : GeofenceResult
    data class Fatal(val reason: String) : GeofenceResult
}

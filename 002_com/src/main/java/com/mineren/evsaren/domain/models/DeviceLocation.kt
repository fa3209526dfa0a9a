/*
 * One timestamped position fix, where accuracy and altitude may be null.
 */
package com.mineren.evsaren.domain.models

data class DeviceLocation(
    val latitude: Double,
    val longitude: Double,
    val horizontalAccuracy: Double?,
    val altitude: Double?,
    val timestamp: Long,
)

// Stand-in for a device with location, for the desktop, which has none: the position is read from a
// small file holding "latitude,longitude" and re-read every second, so editing the file moves the
// device; the user has allowed location while the app is in use. Not the app's own code: the desktop
// start hands it to the root only when the setting `evsaren.device.location` /
// `EVSAREN_DEVICE_LOCATION` names that file.
package com.mineren.evsaren.stubs.device

import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.models.DeviceLocation
import com.mineren.evsaren.domain.models.LocationSettings
import com.mineren.evsaren.domain.repositories.LocationResult
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The position in the file at [path]; none while the file is missing or not "latitude,longitude". */
class FileDeviceLocationClient(private val path: Path) : DeviceLocationClient {

    private fun read(): Pair<Double, Double>? = runCatching {
        val (latitude, longitude) = Files.readString(path).trim().split(",").map { it.trim().toDouble() }
        latitude to longitude
    }.getOrNull()

    private fun fix(position: Pair<Double, Double>) = LocationResult.Success(
        DeviceLocation(position.first, position.second, horizontalAccuracy = 5.0, altitude = null,
            timestamp = System.currentTimeMillis()),
    )

    override fun isSupported(): Boolean = true

    override fun observeLocation(settings: LocationSettings): Flow<LocationResult> = flow {
        while (true) {
            read()?.let { emit(it) }
            delay(1_000)
        }
    }.distinctUntilChanged().map(::fix)

    override suspend fun getCurrentLocation(settings: LocationSettings): LocationResult? = read()?.let(::fix)
}

/** The user has allowed location while the app is in use. */
class GrantedLocationPermissionClient : LocationPermissionClient {
    private val granted = LocationPermissionState.Determined(LocationAccessLevel.WhenInUse, canAskWhenInUse = false, canAttemptAlways = true)
    override suspend fun getState(): LocationPermissionState = granted
    override suspend fun request(level: LocationAccessLevel): LocationPermissionState = granted
    override fun openAppSettings() = Unit
}

package com.mineren.evsaren.jobs

import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.models.DeviceLocation
import com.mineren.evsaren.domain.models.LocationSettings
import com.mineren.evsaren.domain.repositories.LocationResult
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.places.PlacesComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** Job 8: places of a zone — list, add, check in by hand, the check-in card, exit; and the desktop without location. */
class PlacesJobTest {

    @Test
    fun desktopWithoutLocationListsAndAddsPlacesFromTheMapPath() {
        AppSession().use { app ->
            val places = app.openPlacesOfNewZone("dora-places", "Allotment")
            eventually(message = "location never reported unsupported") {
                places.uiState.value.locationPermissionState == LocationPermissionState.Unsupported
            }
            // No position: nothing to add at, no place offered for check-in.
            onMain { places.onAddPlaceAtCurrentLocation() }
            assertNull(places.uiState.value.tempAddLocationPin)
            assertNull(places.uiState.value.currentUserLocation)

            // The component's only way in without a position is a point picked on a map; the desktop
            // screen shows no map, so there it is reachable through the component alone.
            onMain {
                places.onMapLongClick(latitude = 52.52, longitude = 13.405)
                places.onSubmitNewPlace()
            }
            assertEquals("Name is required", places.uiState.value.submitError)
            onMain {
                places.onNewPlaceNameChanged("Shed")
                places.onNewPlaceDescriptionChanged("Tools")
                places.onSubmitNewPlace()
            }
            eventually(message = "new place not listed") {
                places.uiState.value.pointsOfInterest.any { it.name == "Shed" && it.latitude == 52.52 }
            }
            assertNull(places.uiState.value.tempAddLocationPin)
            assertTrue(places.uiState.value.manualCheckInPois.isEmpty())
        }
    }

    @Test
    fun deviceWithLocationAddsChecksInAndExits() {
        val here = MutableStateFlow(DeviceLocation(48.8566, 2.3522, 5.0, null, 1L))
        AppSession(locationPermissionClient = GrantedLocation, deviceLocationClient = FixedLocation(here)).use { app ->
            val places = app.openPlacesOfNewZone("emil-places", "Market")
            eventually(message = "position never shown") { places.uiState.value.currentUserLocation != null }

            onMain { places.onAddPlaceAtCurrentLocation() }
            onMain {
                places.onNewPlaceNameChanged("Bakery")
                places.onSubmitNewPlace()
            }
            eventually(message = "place not offered for check-in") {
                places.uiState.value.manualCheckInPois.any { it.name == "Bakery" }
            }
            val bakery = places.uiState.value.manualCheckInPois.single { it.name == "Bakery" }
            assertTrue(places.uiState.value.pointsOfInterest.any { it.id == bakery.id })

            onMain { places.onManualCheckIn(bakery.id) }
            eventually(message = "check-in card not shown") {
                places.uiState.value.userLatestCheckIns.any { it.latestCheckIn.poiName == "Bakery" }
            }
            assertNull(places.uiState.value.userLatestCheckIns.single().latestCheckIn.exitedAt)

            // Walking away (a kilometre) exits the check-in.
            here.value = DeviceLocation(48.8656, 2.3522, 5.0, null, 2L)
            eventually(message = "check-in never exited") {
                places.uiState.value.userLatestCheckIns.single().latestCheckIn.exitedAt != null
            }
        }
    }
}

/** Signs in, creates a zone as a new user would and opens its places tab. */
@OptIn(ExperimentalDecomposeApi::class)
private fun AppSession.openPlacesOfNewZone(account: String, zoneName: String): PlacesComponent {
    signIn(account)
    val zones = await<RootComponent.Child.ZoneList>().component
    onMain { zones.onCreateZoneClick() }
    val create = await<RootComponent.Child.CreateZone>().component
    eventually(message = "device key never made") { create.uiState.value.currentDeviceKey != null }
    onMain {
        create.onZoneNameChanged(zoneName)
        create.onCreateZone(create.uiState.value.currentDevice!!, create.uiState.value.currentDeviceKey!!)
    }
    val zone = await<RootComponent.Child.Zone>().component
    onMain { zone.onPlacesTabClick() }
    val main = zone.panels.value.main.instance as ZoneMainPanelComponent
    return (main.stack.value.active.instance as ZoneMainComponent.Places).component
}

/** A device whose user allowed location while the app is in use. */
private object GrantedLocation : LocationPermissionClient {
    private val granted = LocationPermissionState.Determined(LocationAccessLevel.WhenInUse, false, true)
    override suspend fun getState() = granted
    override suspend fun request(level: LocationAccessLevel) = granted
    override fun openAppSettings() = Unit
}

/** A device reporting the position in [here]. */
private class FixedLocation(private val here: MutableStateFlow<DeviceLocation>) : DeviceLocationClient {
    override fun isSupported() = true
    override fun observeLocation(settings: LocationSettings) = here.map { LocationResult.Success(it) }
    override suspend fun getCurrentLocation(settings: LocationSettings) = LocationResult.Success(here.value)
}

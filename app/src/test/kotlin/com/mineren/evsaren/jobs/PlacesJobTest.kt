package com.mineren.evsaren.jobs

import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.places.PlacesComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.stubs.device.FileDeviceLocationClient
import com.mineren.evsaren.stubs.device.GrantedLocationPermissionClient
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Places of a zone — list, add, check in by hand, the check-in card, exit; and the desktop without location. */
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

            // A place tapped after dropping a pin moves the map, not the new place.
            val shed = places.uiState.value.pointsOfInterest.single { it.name == "Shed" }
            onMain {
                places.onMapLongClick(latitude = 52.53, longitude = 13.41)
                places.onNewPlaceNameChanged("Gate")
                places.onPoiClick(shed.id)
                places.onSubmitNewPlace()
            }
            eventually(message = "place not added at the pin") {
                places.uiState.value.pointsOfInterest.any { it.name == "Gate" && it.latitude == 52.53 }
            }
        }
    }

    @Test
    fun deviceWithLocationAddsChecksInAndExits() {
        // The device stand-in the desktop start uses when given a position file.
        val here = Files.createTempFile("evsaren-position", ".txt")
        Files.writeString(here, "48.8566,2.3522")
        AppSession(locationPermissionClient = GrantedLocationPermissionClient(), deviceLocationClient = FileDeviceLocationClient(here)).use { app ->
            val places = app.openPlacesOfNewZone("emil-places", "Market")
            eventually(message = "position never shown") { places.uiState.value.currentUserLocation != null }

            onMain { places.onAddPlaceAtCurrentLocation() }
            onMain { places.onSubmitNewPlace() }
            assertEquals("Name is required", places.uiState.value.submitError)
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
            Files.writeString(here, "48.8656,2.3522")
            eventually(message = "check-in never exited") {
                places.uiState.value.userLatestCheckIns.single().latestCheckIn.exitedAt != null
            }
            // and, once the position is fetched again, the far place is no longer offered for check-in.
            eventually(seconds = 45, message = "far place still offered") { places.uiState.value.manualCheckInPois.isEmpty() }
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

package com.mineren.evsaren.jobs

import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** Create a zone (its name check included), it opens, the zone list shows it with its key, notes can go to it. */
class ZoneJobTest {

    @Test
    fun createdZoneOpensAndIsListedWithItsKey() {
        AppSession().use { app ->
            app.signIn("carol-zones")
            val zones = app.await<RootComponent.Child.ZoneList>().component
            onMain { zones.onCreateZoneClick() }
            val create = app.await<RootComponent.Child.CreateZone>().component
            eventually(message = "device key never made") { create.uiState.value.currentDeviceKey != null }
            val device = create.uiState.value.currentDevice!!
            val deviceKey = create.uiState.value.currentDeviceKey!!

            // A blank name is refused on the spot.
            onMain { create.onCreateZone(device, deviceKey) }
            assertEquals("Zone name is required", create.uiState.value.error)

            onMain {
                create.onZoneNameChanged("Garden club")
                create.onZoneDescriptionChanged("Tuesdays")
                create.onCreateZone(device, deviceKey)
            }
            app.await<RootComponent.Child.Zone>()
            assertNull(create.uiState.value.errorCode)

            onMain { app.root.navigateToZoneList() }
            val list = app.await<RootComponent.Child.ZoneList>().component
            eventually(message = "zone not listed with its key") {
                list.uiState.value.zones.any { it.zone.name == "Garden club" && it.decryptedKey != null }
            }
            val zoneId = list.uiState.value.zones.single { it.zone.name == "Garden club" }.zone.id
            onMain { list.onZoneSelected(zoneId) }
            app.await<RootComponent.Child.Zone>()

            // The creator's zone settings came with the zone: the note screen lists it as a target.
            onMain { app.root.handleDeepLink("evsaren://open?code=2") }
            val note = app.await<RootComponent.Child.SubmitNote>().component
            eventually(message = "zone not a note target: ${note.uiState.value.targetZones}") {
                note.uiState.value.targetZones.any { it.id == zoneId }
            }
        }
    }
}

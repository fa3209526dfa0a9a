package com.mineren.evsaren.jobs

import com.mineren.evsaren.root.DeepLinkConfig
import com.mineren.evsaren.root.DefaultRootComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.root.RootTab
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain

/** A deep link given at start opens its screen once signed in. */
class DeepLinkJobTest {

    @kotlin.test.Test
    fun eachNotificationLinkOpensItsScreen() {
        // Signed out at start: the candy link waits for the sign-in.
        val first = AppSession()
        first.root.handleDeepLink("evsaren://open?code=1")
        first.signIn("fay-links")
        first.await<RootComponent.Child.SubmitCandy>()
        onMain { first.root.onBackPressed() }
        val zones = first.await<RootComponent.Child.ZoneList>().component
        onMain { zones.onCreateZoneClick() }
        val create = first.await<RootComponent.Child.CreateZone>().component
        eventually(message = "device key never made") { create.uiState.value.currentDeviceKey != null }
        onMain {
            create.onZoneNameChanged("Choir")
            create.onCreateZone(create.uiState.value.currentDevice!!, create.uiState.value.currentDeviceKey!!)
        }
        first.await<RootComponent.Child.Zone>()
        val zoneId = (first.root.stack.value.active.configuration as DefaultRootComponent.Config.Zone).decryptedZoneKey.zoneId
        first.close()

        // Restarts with the session stored, each given one link.
        AppSession(first.home).use { app ->
            app.root.handleDeepLink("evsaren://open?code=2")
            app.await<RootComponent.Child.SubmitNote>()
        }
        AppSession(first.home).use { app ->
            app.root.handleDeepLink("evsaren://open?code=6&zoneId=$zoneId")
            val zone = app.await<RootComponent.Child.Zone>().component
            eventually(message = "events tab not selected") { zone.uiState.value.currentTab == RootTab.Events }
        }
        // No link form yields the places action; it comes in as the config a notification hands over.
        AppSession(first.home).use { app ->
            onMain { app.root.onDeepLink(DeepLinkConfig.ZonePlaces(zoneId)) }
            val zone = app.await<RootComponent.Child.Zone>().component
            eventually(message = "places tab not selected") { zone.uiState.value.currentTab == RootTab.Places }
        }
    }
}

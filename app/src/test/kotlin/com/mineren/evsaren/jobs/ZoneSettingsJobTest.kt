package com.mineren.evsaren.jobs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.settings.ZoneSettingsComponent
import com.mineren.evsaren.features.zone.settings.ZoneSettingsContent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.stubs.device.FileDeviceLocationClient
import com.mineren.evsaren.stubs.device.GrantedLocationPermissionClient
import com.mineren.evsaren.stubs.device.GrantedNotificationPermissionClient
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.zone_settings_location_enabled
import evsaren.compose_ui.generated.resources.zone_settings_notifications_candies
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString

/** Zone settings from Settings opened in a zone; leave a zone (freeing one's colour), delete one's own. */
@OptIn(ExperimentalTestApi::class)
class ZoneSettingsJobTest {

    /**
     * Each caller has a zone open before calling this; checkNotNull fails the test with "no zone
     * settings" when the Settings child carries none.
     */
    private fun zoneSettingsOf(app: AppSession): ZoneSettingsComponent {
        onMain { app.root.navigateToSettings() }
        return checkNotNull(app.await<RootComponent.Child.Settings>().component.zoneSettings) { "no zone settings" }
    }

    @Test
    fun settingsAreSavedHintsDismissedAndOwnerDeletesTheZone() {
        AppSession().use { app ->
            app.signIn("gina-zonesettings")
            createZone(app, "Choir")
            val settings = zoneSettingsOf(app)
            val state = settings.uiState
            // Name and owner flag fill in asynchronously, so the wait holds until both are in.
            eventually(message = "zone not shown: ${state.value}") { state.value.zoneName == "Choir" && state.value.isOwner }

            // A hint dismissed first, before any other setting of the zone is stored.
            onMain { settings.onDismissInviteHint() }
            eventually(message = "invite hint not dismissed") { !state.value.showInviteHint }

            onMain { settings.onDisplayNameSubmitted("Gina") }
            eventually(message = "name not saved: ${state.value}") { state.value.displayName == "Gina" }
            // A name over 30 characters is refused with a message, and the saved one stays.
            onMain { settings.onDisplayNameSubmitted("Gina from the community gardens") }
            // "Gina from the community gardens" is 31 characters, one over the 30 limit, so an
            // error is expected while displayName keeps "Gina".
            eventually(message = "long name not refused: ${state.value}") {
                state.value.error == "Display name must be 1 to 30 characters" && state.value.displayName == "Gina"
            }
            // Choosing a colour also clears the colour hint, and both are checked in the same
            // wait.
            onMain { settings.onUserColorSelected(5) }
            eventually(message = "colour not saved: ${state.value}") {
                state.value.userColor == 5 && !state.value.showColorHint
            }

            // Each notification toggle flips its setting, one after another as a person taps them
            // (a pause lets the realtime echo of each change land before the next tap).
            val initial = state.value
            // The helper only checks that a toggle changed its value, not the direction: a candy
            // setting that reads true before the tap passes once it reads false. The assertion
            // further down checks that every setting ended up inverted.
            fun flips(name: String, toggle: () -> Unit, value: () -> Boolean) {
                val before = value()
                onMain(toggle)
                Thread.sleep(500)
                eventually(message = "$name not saved: ${state.value}") { value() != before }
            }
            flips("candy", settings::onCandyNotificationsToggled) { state.value.candyNotificationsEnabled }
            flips("note", settings::onNoteNotificationsToggled) { state.value.noteNotificationsEnabled }
            flips("events", settings::onEventsNotificationsToggled) { state.value.eventsNotificationsEnabled }
            flips("invites", settings::onEventInvitesNotificationsToggled) { state.value.eventInvitesNotificationsEnabled }
            flips("activity", settings::onEventActivityNotificationsToggled) { state.value.eventActivityNotificationsEnabled }
            // Once all five toggles have been tapped, the notifications hint must be gone.
            assertTrue(!state.value.showNotificationsHint)

            // On the desktop location is unsupported: the switch changes nothing and the screen leaves the section out.
            eventually(message = "location permission not read") {
                // Unsupported follows from the default AppSession, which passes
                // UnsupportedLocationPermissionClient.
                state.value.locationPermissionState == LocationPermissionState.Unsupported
            }
            // The value is saved before the tap: the tap must dismiss the location hint but leave
            // locationEnabled as it was.
            val located = state.value.locationEnabled
            onMain { settings.onLocationEnabledToggled() }
            eventually(message = "location hint not dismissed") { !state.value.showLocationHint }
            assertEquals(located, state.value.locationEnabled)
            val locationLabel = runBlocking { getString(Res.string.zone_settings_location_enabled) }
            val candyLabel = runBlocking { getString(Res.string.zone_settings_notifications_candies) }
            runComposeUiTest {
                // The scrolling Column lets the whole settings screen be composed, and both labels
                // are looked up by their localized resource strings.
                setContent { Column(Modifier.verticalScroll(rememberScrollState())) { ZoneSettingsContent(settings) } }
                onNodeWithText(candyLabel).assertExists()
                // The location section is absent because the permission state is Unsupported.
                onNodeWithText(locationLabel).assertDoesNotExist()
            }

            // The toggles stay as the server stored them.
            val s = state.value
            // The expected list is each toggle's initial value negated, plus true for the name
            // still being "Gina" after the refused long name; comparing lists shows all six values
            // together when one differs.
            assertEquals(listOf(!initial.candyNotificationsEnabled, !initial.noteNotificationsEnabled,
                !initial.eventsNotificationsEnabled, !initial.eventInvitesNotificationsEnabled,
                !initial.eventActivityNotificationsEnabled, true),
                listOf(s.candyNotificationsEnabled, s.noteNotificationsEnabled, s.eventsNotificationsEnabled,
                    s.eventInvitesNotificationsEnabled, s.eventActivityNotificationsEnabled, s.displayName == "Gina"))

            // The first call only raises the confirmation; the zone is deleted by the confirm
            // call, which brings the root to the zone list.
            onMain { settings.onDeleteZoneClicked() }
            assertTrue(state.value.showDeleteConfirmation)
            onMain { settings.onConfirmDeleteZone() }
            val list = app.await<RootComponent.Child.ZoneList>().component
            eventually(message = "deleted zone still listed") { list.uiState.value.zones.none { it.zone.name == "Choir" } }
        }
    }

    /** With the device stand-ins the desktop start passes when their settings are given. */
    @Test
    fun deviceWithLocationAndNotificationsShowsLocationAndTurnsZoneNotificationsOffAndOn() {
        // The temporary file holds the position text that FileDeviceLocationClient is given.
        val position = Files.createTempFile("evsaren-position", ".txt").also { Files.writeString(it, "41.39,2.17") }
        AppSession(
            locationPermissionClient = GrantedLocationPermissionClient(),
            deviceLocationClient = FileDeviceLocationClient(position),
            notificationPermissionClient = GrantedNotificationPermissionClient(),
        ).use { app ->
            app.signIn("kim-zonesettings")
            createZone(app, "Band")
            val settings = zoneSettingsOf(app)
            val state = settings.uiState
            eventually(message = "permissions not read: ${state.value}") {
                state.value.locationPermissionState is LocationPermissionState.Determined &&
                    state.value.notificationPermissionState == NotificationPermissionState.Determined(granted = true, canAsk = false)
            }
            val locationLabel = runBlocking { getString(Res.string.zone_settings_location_enabled) }
            runComposeUiTest {
                setContent { Column(Modifier.verticalScroll(rememberScrollState())) { ZoneSettingsContent(settings) } }
                // Unlike the desktop default in the test above, a determined location permission
                // makes the location section appear.
                onNodeWithText(locationLabel).assertExists()
            }
            val on = state.value.notificationsEnabled
            onMain { settings.onNotificationsEnabledToggled() }
            eventually(message = "zone notifications not turned off: ${state.value}") { !state.value.notificationsEnabled }
            // The starting value is checked only after the first toggle has gone through, so a
            // zone whose notifications started off fails here.
            assertTrue(on)
            onMain { settings.onNotificationsEnabledToggled() }
            eventually(message = "zone notifications not turned back on: ${state.value}") { state.value.notificationsEnabled }
        }
    }

    @Test
    fun memberLeavesTheZoneAndReturnsToTheZoneList() {
        AppSession().use { owner ->
            AppSession().use { member ->
                owner.signIn("ivan-zonesettings")
                member.signIn("judy-zonesettings")
                val zone = createZone(owner, "Orchestra")
                val ownerSettings = zoneSettingsOf(owner)
                // The invite code is only filled in after it is revealed, so the wait covers both
                // the flag and a non-null code.
                onMain { ownerSettings.onRevealInviteCodeClicked() }
                eventually(message = "invite code not revealed") {
                    ownerSettings.uiState.value.isInviteCodeRevealed && ownerSettings.uiState.value.inviteCode != null
                }
                val code = ownerSettings.uiState.value.inviteCode!!
                // Going back from Settings returns the owner's root to the zone, whose timeline is
                // where the join request is expected.
                onMain { owner.root.onBackPressed() }
                owner.await<RootComponent.Child.Zone>()

                // The member joins with the code and waits until the owner's device admits it.
                val zones = member.await<RootComponent.Child.ZoneList>().component
                onMain { zones.onJoinZoneClick() }
                val join = member.await<RootComponent.Child.JoinZone>().component
                // onJoinZone needs the device key, so the wait holds until one exists.
                eventually(message = "device key never made") { join.uiState.value.currentDeviceKey != null }
                onMain {
                    join.onInviteCodeChanged(code)
                    join.onJoinZone(code, join.uiState.value.currentDeviceKey!!)
                }
                // The member stays on ZoneWaiting until the owner admits it.
                member.await<RootComponent.Child.ZoneWaiting>()
                val timeline = (zone.panels.value.main.instance as ZoneMainPanelComponent).stack.value.active.instance
                    .let { (it as ZoneMainComponent.Timeline).component }
                eventually(message = "key request not shown") { timeline.uiState.value.pendingRequests.isNotEmpty() }
                onMain {
                    val s = timeline.uiState.value
                    // single() requires exactly one pending request, which is admitted using the
                    // owner's decrypted zone key, device and device key.
                    timeline.onAdmitUser(s.pendingRequests.single(), s.decryptedZoneKey, s.currentDevice!!, s.currentDeviceKey!!)
                }
                member.await<RootComponent.Child.Zone>()

                val settings = zoneSettingsOf(member)
                eventually(message = "member shown as owner") { settings.uiState.value.zoneName == "Orchestra" }
                // The member's settings must report it as not the owner.
                assertEquals(false, settings.uiState.value.isOwner)
                // The member's colour shows as taken to the owner until the member leaves.
                onMain { settings.onUserColorSelected(3) }
                eventually(message = "colour not saved") { settings.uiState.value.userColor == 3 }
                val ownerView = zoneSettingsOf(owner)
                // The owner's view must list colour 3 as taken once the member has saved it.
                eventually(message = "member's colour not taken: ${ownerView.uiState.value.takenColors}") { 3 in ownerView.uiState.value.takenColors }
                onMain { settings.onLeaveZoneClicked() }
                // Leaving takes two calls, the click and then the confirmation, after which the
                // member's root goes to the zone list.
                onMain { settings.onConfirmLeaveZone() }
                val list = member.await<RootComponent.Child.ZoneList>().component
                eventually(message = "left zone still listed") { list.uiState.value.zones.none { it.zone.name == "Orchestra" } }
                // After the member leaves, colour 3 must drop out of the owner's taken colours.
                eventually(message = "leaver's colour still taken: ${ownerView.uiState.value.takenColors}") { 3 !in ownerView.uiState.value.takenColors }
            }
        }
    }
}

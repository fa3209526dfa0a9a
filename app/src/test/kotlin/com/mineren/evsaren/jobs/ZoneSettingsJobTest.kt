package com.mineren.evsaren.jobs

import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.settings.ZoneSettingsComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Job 10: zone settings from Settings opened in a zone; leave a zone, delete one's own. */
class ZoneSettingsJobTest {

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
            eventually(message = "zone not shown: ${state.value}") { state.value.zoneName == "Choir" && state.value.isOwner }

            onMain {
                settings.onDisplayNameSubmitted("Gina")
                settings.onUserColorSelected(5)
            }
            eventually(message = "name and colour not saved: ${state.value}") {
                state.value.displayName == "Gina" && state.value.userColor == 5 && !state.value.showColorHint
            }

            // Each notification toggle flips its setting.
            val before = state.value
            onMain {
                settings.onCandyNotificationsToggled()
                settings.onNoteNotificationsToggled()
                settings.onEventsNotificationsToggled()
                settings.onEventInvitesNotificationsToggled()
                settings.onEventActivityNotificationsToggled()
            }
            eventually(message = "notification toggles not saved: ${state.value}") {
                val s = state.value
                s.candyNotificationsEnabled != before.candyNotificationsEnabled &&
                    s.noteNotificationsEnabled != before.noteNotificationsEnabled &&
                    s.eventsNotificationsEnabled != before.eventsNotificationsEnabled &&
                    s.eventInvitesNotificationsEnabled != before.eventInvitesNotificationsEnabled &&
                    s.eventActivityNotificationsEnabled != before.eventActivityNotificationsEnabled &&
                    !s.showNotificationsHint
            }

            // On the desktop location is unsupported: the location switch stays off.
            eventually(message = "location permission not read") {
                state.value.locationPermissionState == LocationPermissionState.Unsupported
            }
            onMain { settings.onLocationEnabledToggled() }
            eventually(message = "location hint not dismissed") { !state.value.showLocationHint }
            assertEquals(false, state.value.locationEnabled)

            onMain { settings.onDismissInviteHint() }
            eventually(message = "invite hint not dismissed") { !state.value.showInviteHint }

            onMain { settings.onDeleteZoneClicked() }
            assertTrue(state.value.showDeleteConfirmation)
            onMain { settings.onConfirmDeleteZone() }
            val list = app.await<RootComponent.Child.ZoneList>().component
            eventually(message = "deleted zone still listed") { list.uiState.value.zones.none { it.zone.name == "Choir" } }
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
                onMain { ownerSettings.onRevealInviteCodeClicked() }
                eventually(message = "invite code not revealed") { ownerSettings.uiState.value.isInviteCodeRevealed }
                val code = ownerSettings.uiState.value.inviteCode!!
                onMain { owner.root.onBackPressed() }
                owner.await<RootComponent.Child.Zone>()

                // The member joins with the code and waits until the owner's device admits it.
                val zones = member.await<RootComponent.Child.ZoneList>().component
                onMain { zones.onJoinZoneClick() }
                val join = member.await<RootComponent.Child.JoinZone>().component
                eventually(message = "device key never made") { join.uiState.value.currentDeviceKey != null }
                onMain {
                    join.onInviteCodeChanged(code)
                    join.onJoinZone(code, join.uiState.value.currentDeviceKey!!)
                }
                member.await<RootComponent.Child.ZoneWaiting>()
                val timeline = (zone.panels.value.main.instance as ZoneMainPanelComponent).stack.value.active.instance
                    .let { (it as ZoneMainComponent.Timeline).component }
                eventually(message = "key request not shown") { timeline.uiState.value.pendingRequests.isNotEmpty() }
                onMain {
                    val s = timeline.uiState.value
                    timeline.onAdmitUser(s.pendingRequests.single(), s.decryptedZoneKey, s.currentDevice!!, s.currentDeviceKey!!)
                }
                member.await<RootComponent.Child.Zone>()

                val settings = zoneSettingsOf(member)
                eventually(message = "member shown as owner") { settings.uiState.value.zoneName == "Orchestra" }
                assertEquals(false, settings.uiState.value.isOwner)
                onMain { settings.onLeaveZoneClicked() }
                onMain { settings.onConfirmLeaveZone() }
                val list = member.await<RootComponent.Child.ZoneList>().component
                eventually(message = "left zone still listed") { list.uiState.value.zones.none { it.zone.name == "Orchestra" } }
            }
        }
    }
}

/*
 * Holds the two-session invite flow shared with other job tests, plus two tests that use it.
 * openZoneWithInviteCode signs the owner in, creates a zone, reveals and copies its invite code in
 * zone settings, returns to the zone, and gives back the zone id and code. joinWithCode signs a
 * second session in, enters that code and a display name, and returns the waiting screen. roomOf
 * reads the timeline component from a zone's main panel on the main thread. The tests then follow
 * the joiner either leaving while it waits, or being admitted by the owner and entering the zone
 * under the name it gave.
 */
package com.mineren.evsaren.jobs

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.roomlist.ZoneComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

/** Creates a zone as [owner], then reveals its invite code in zone settings; returns (zone id, code). */
internal fun openZoneWithInviteCode(owner: AppSession, account: String, zoneName: String): Pair<String, String> {
    owner.signIn(account)
    val zones = owner.await<RootComponent.Child.ZoneList>().component
    onMain { zones.onCreateZoneClick() }
    val create = owner.await<RootComponent.Child.CreateZone>().component
    eventually(message = "device key never made") { create.uiState.value.currentDeviceKey != null }
    onMain {
        create.onZoneNameChanged(zoneName)
        create.onCreateZone(create.uiState.value.currentDevice!!, create.uiState.value.currentDeviceKey!!)
    }
    // The zone id comes from the decrypted zone key held in the room's state.
    val zoneId = roomOf(owner.await<RootComponent.Child.Zone>()).uiState.value.decryptedZoneKey.zoneId
    onMain { owner.root.navigateToSettings() }
    // Settings opened from inside a zone carries a zone section, so zoneSettings is expected to be
    // non-null here.
    val settings = owner.await<RootComponent.Child.Settings>().component.zoneSettings!!
    onMain { settings.onRevealInviteCodeClicked() }
    eventually(message = "invite code never revealed") {
        // Matching zoneName as well makes sure the settings shown belong to the zone just created.
        settings.uiState.value.let { it.isInviteCodeRevealed && it.inviteCode != null && it.zoneName == zoneName }
    }
    val code = settings.uiState.value.inviteCode!!
    onMain {
        settings.onInviteCodeCopied()
        // Back from settings returns to the zone, and the wait below makes callers find the owner
        // there.
        owner.root.onBackPressed()
    }
    owner.await<RootComponent.Child.Zone>()
    return zoneId to code
}

/** Joins with [code] as [account] under [displayName] from the zone list; returns the waiting screen. */
internal fun joinWithCode(app: AppSession, account: String, code: String, displayName: String): RootComponent.Child.ZoneWaiting {
    app.signIn(account)
    val zones = app.await<RootComponent.Child.ZoneList>().component
    onMain { zones.onJoinZoneClick() }
    val join = app.await<RootComponent.Child.JoinZone>().component
    eventually(message = "device key never made") { join.uiState.value.currentDeviceKey != null }
    onMain {
        // The code is typed in lower case, so a join that passes shows the code is accepted
        // whatever its letter case.
        join.onInviteCodeChanged(code.lowercase())
        join.onDisplayNameChanged(displayName)
        // The code passed is the one the form stored from onInviteCodeChanged, not the raw
        // argument.
        join.onJoinZone(join.uiState.value.inviteCode, join.uiState.value.currentDeviceKey!!)
    }
    return app.await<RootComponent.Child.ZoneWaiting>()
}

@OptIn(com.arkivanov.decompose.ExperimentalDecomposeApi::class)
internal fun roomOf(zone: RootComponent.Child.Zone): ZoneComponent = onMain {
    val main = zone.component.panels.value.main.instance as ZoneMainPanelComponent
    (main.stack.value.active.instance as ZoneMainComponent.Timeline).component
}

/** Invite code revealed in zone settings, a second account joins with it, waits, leaves or is admitted. */
class InviteJoinJobTest {

    @Test
    fun joinerWaitsAndCanLeave() {
        AppSession().use { owner ->
            val (zoneId, code) = openZoneWithInviteCode(owner, "erin-invites", "Book club")
            AppSession().use { joiner ->
                val waiting = joinWithCode(joiner, "frank-joins", code, "Frank J").component
                // The waiting screen reports waiting straight away, before the owner does
                // anything.
                assertEquals(true, waiting.uiState.value.isWaiting)
                // The owner's zone screen shows the request under the name given.
                val zone = roomOf(owner.await<RootComponent.Child.Zone>())
                eventually(message = "request not shown to the owner") {
                    zone.uiState.value.pendingRequests.any { it.request.displayName == "Frank J" }
                }
                // A key request the server refuses (a device key that is not the joiner's) is reported as failed.
                val refused = runBlocking {
                    // Goes straight to the repository, outside any screen, and passes a device key
                    // that does not belong to the joiner.
                    joiner.core.zoneKeyRequestRepository.requestZoneKeyForExistingMembers(listOf(zoneId), "retired-device-key")
                }
                assertTrue(refused is Result.Error, "refused key request reported as $refused")
                // The zone list is expected to be the only entry under the waiting screen, so
                // single fails if the stack holds more.
                val list = (joiner.root.stack.value.backStack.single().instance as RootComponent.Child.ZoneList).component
                // The zone is already listed for the joiner while it is still waiting.
                eventually(message = "joined zone not listed") { list.uiState.value.zones.any { it.zone.id == zoneId } }
                onMain { waiting.onLeaveZonePermanently() }
                // The first call only asks for confirmation; leaving happens on the next call.
                assertEquals(true, waiting.uiState.value.showLeaveConfirmation)
                onMain { waiting.onConfirmLeaveZone() }
                joiner.await<RootComponent.Child.ZoneList>()
                eventually(message = "left zone still listed") { list.uiState.value.zones.none { it.zone.id == zoneId } }
                // Leaving also withdraws the request on the owner's side.
                eventually(message = "request still shown after leaving") { zone.uiState.value.pendingRequests.isEmpty() }
            }
        }
    }

    @Test
    fun admittedJoinerEntersTheZone() {
        AppSession().use { owner ->
            val (zoneId, code) = openZoneWithInviteCode(owner, "gina-invites", "Choir")
            AppSession().use { joiner ->
                joinWithCode(joiner, "hank-joins", code, "Hank")
                val zone = roomOf(owner.await<RootComponent.Child.Zone>())
                eventually(message = "request not shown to the owner") { zone.uiState.value.pendingRequests.isNotEmpty() }
                // A snapshot is taken once the request shows, so the request and the keys passed
                // below come from the same state.
                val state = zone.uiState.value
                assertEquals("Hank", state.pendingRequests.single().request.displayName)
                onMain {
                    // Admitting uses the owner's zone key, device and device key together with the
                    // pending request.
                    zone.onAdmitUser(state.pendingRequests.single(), state.decryptedZoneKey, state.currentDevice!!, state.currentDeviceKey!!)
                }
                val entered = joiner.await<RootComponent.Child.Zone>()
                // The joiner lands in the same zone the owner created.
                assertEquals(zoneId, roomOf(entered).uiState.value.decryptedZoneKey.zoneId)
                eventually(message = "request still shown after admitting") { zone.uiState.value.pendingRequests.isEmpty() }
                // The name given when joining is the joiner's name in the zone.
                onMain { joiner.root.navigateToSettings() }
                val settings = joiner.await<RootComponent.Child.Settings>().component.zoneSettings!!
                // The name is checked in the joiner's own zone settings, not on the owner's side.
                eventually(message = "joiner's zone name not kept") { settings.uiState.value.displayName == "Hank" }
            }
        }
    }
}

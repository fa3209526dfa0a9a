/*
 * Runs two sessions through moderation in one zone. Alice creates the zone and reveals its invite
 * code, Bob joins with that code, and Alice admits him. Bob posts a note, and Alice reports it,
 * which leaves a tombstone, then blocks him, which removes his content from her timeline. Settings
 * then counts and lists him as blocked, and unblocking empties the list and brings his content
 * back. zoneTab is the one helper: it reads the timeline component out of Alice's current zone
 * screen, and everything after the join goes through the component it returns.
 */
package com.mineren.evsaren.jobs

import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.mineren.evsaren.domain.models.BlockedUserDisplay
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.roomlist.ZoneComponent
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals

/** Report a member's note (it is hidden), block its author (it disappears), unblock from blocked users. */
class ModerationJobTest {

    /**
     * The panels API needs Decompose's experimental opt-in.
     */
    @OptIn(ExperimentalDecomposeApi::class)
    private fun AppSession.zoneTab(): ZoneComponent {
        // Waits for the zone screen first, then expects the timeline to be the active main tab.
        val zone = await<RootComponent.Child.Zone>().component
        val tab = zone.panels.value.main.instance as ZoneMainPanelComponent
        return (tab.stack.value.active.instance as ZoneMainComponent.Timeline).component
    }

    @Test
    fun reportBlockAndUnblockAMember() {
        AppSession().use { alice ->
            AppSession().use { bob ->
                // Alice makes a zone and reveals its invite code in zone settings.
                alice.signIn("alice-moderation")
                val zones = alice.await<RootComponent.Child.ZoneList>().component
                onMain { zones.onCreateZoneClick() }
                val create = alice.await<RootComponent.Child.CreateZone>().component
                eventually(message = "device key never made") { create.uiState.value.currentDeviceKey != null }
                onMain {
                    create.onZoneNameChanged("Chess corner")
                    create.onCreateZone(create.uiState.value.currentDevice!!, create.uiState.value.currentDeviceKey!!)
                }
                alice.await<RootComponent.Child.Zone>()
                onMain { alice.root.navigateToSettings() }
                val zoneSettings = alice.await<RootComponent.Child.Settings>().component.zoneSettings!!
                onMain { zoneSettings.onRevealInviteCodeClicked() }
                // Only the code is waited for here; the shared invite helper also checks that the
                // code is revealed and that the zone name matches.
                eventually(message = "invite code never shown") { zoneSettings.uiState.value.inviteCode != null }
                val code = zoneSettings.uiState.value.inviteCode!!
                // Back returns Alice to her zone, where zoneTab later reads her timeline.
                onMain { alice.root.onBackPressed() }

                // Bob joins with it and Alice's device lets him in.
                bob.signIn("bob-moderation")
                bob.await<RootComponent.Child.ZoneList>()
                // Bob reaches the join screen through root navigation, not through the zone list
                // button.
                onMain { bob.root.navigateToJoinZone() }
                val join = bob.await<RootComponent.Child.JoinZone>().component
                eventually(message = "join screen has no device key") { join.uiState.value.currentDeviceKey != null }
                // The code is passed straight to onJoinZone, not read back from the form state.
                onMain { join.onInviteCodeChanged(code); join.onJoinZone(code, join.uiState.value.currentDeviceKey!!) }
                bob.await<RootComponent.Child.ZoneWaiting>()
                val aliceZone = alice.zoneTab()
                // Waits until Bob's request reaches Alice's zone screen before admitting him.
                eventually(message = "Bob's key request never reached Alice") { aliceZone.uiState.value.pendingRequests.isNotEmpty() }
                onMain {
                    val state = aliceZone.uiState.value
                    // State is read inside onMain, so the request and keys passed come from one
                    // snapshot on the main thread.
                    aliceZone.onAdmitUser(state.pendingRequests.single(), state.decryptedZoneKey, state.currentDevice!!, state.currentDeviceKey!!)
                }

                // Bob posts a note.
                val bobZone = bob.await<RootComponent.Child.Zone>().component
                // The prompt banner opens the note form as a root child.
                onMain { bobZone.onPromptBannerNoteClick() }
                val note = bob.await<RootComponent.Child.SubmitNote>().component
                onMain { note.onNoteTextChanged("Rook to e4, anyone?"); note.onSubmitNote() }
                // Waits until the form reports the note as submitted.
                eventually(message = "Bob's note not sent") { note.uiState.value.isSubmitted }

                // Alice sees it, reports it (it is hidden), then blocks Bob (it disappears).
                val timeline = aliceZone.timelineComponent
                // Re-reads state on each call and takes the first item not written by Alice. With
                // only two members that is Bob's, and null means none is shown.
                fun bobsItem() = timeline.uiState.value.items.firstOrNull { it.authorId != timeline.uiState.value.currentUserId }
                eventually(message = "Bob's note never reached Alice") { bobsItem() is TimelineItem.NoteItem }
                // Bob's id is kept here because his items later disappear and this id is still
                // needed.
                val bobId = bobsItem()!!.authorId
                // Reporting is done by the item's id, not by its author.
                onMain { timeline.onReportContent(bobsItem()!!.id) }
                // The reported item stays in place as a tombstone with the same author, so
                // bobsItem still finds it.
                eventually(message = "reported note not hidden") { bobsItem() is TimelineItem.TombstoneItem }
                onMain { timeline.onBlockUser(bobId) }
                // Blocking removes every item by Bob, tombstone included, so bobsItem returns
                // null.
                eventually(message = "blocked author's content still shown") { bobsItem() == null }

                // Settings lists Bob under blocked users; unblocking brings his content back.
                onMain { alice.root.navigateToSettings() }
                val settings = alice.await<RootComponent.Child.Settings>().component
                // Exactly one blocked user is counted.
                eventually(message = "blocked users entry not counted") { settings.uiState.value.blockedUserCount == 1 }
                onMain { settings.onNavigateToBlockedUsers() }
                val blocked = alice.await<RootComponent.Child.BlockedUsers>().component
                eventually(message = "Bob not listed as blocked") { blocked.uiState.value.blockedUsers.isNotEmpty() }
                // Bob joined without a display name, so the entry is expected to carry his sign-in
                // account name.
                assertEquals(BlockedUserDisplay(bobId, "bob-moderation"), blocked.uiState.value.blockedUsers.single())
                onMain { blocked.onUnblock(bobId) }
                eventually(message = "Bob still listed as blocked") { blocked.uiState.value.blockedUsers.isEmpty() }
                // After the unblock, an item by Bob shows again in the timeline Alice already has
                // open.
                eventually(message = "unblocked author's content not back") { bobsItem() != null }
            }
        }
    }
}

/*
 * Checks that a note travels live between two members of one zone. The owner creates the zone and
 * reveals its code through openZoneWithInviteCode, the member joins as Jack, and the owner admits
 * him with one snapshot of its room state. After the owner's timeline has loaded, the member posts
 * a note. The same timeline component must then show exactly one note with the posted text and
 * Jack's name, without the owner reopening the zone or restarting.
 */
package com.mineren.evsaren.jobs

import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals

/** A note one member submits reaches the other member's open timeline, without a restart. */
class RealtimeJobTest {

    @Test
    fun noteReachesTheOtherMembersOpenTimeline() {
        AppSession().use { owner ->
            val (_, code) = openZoneWithInviteCode(owner, "iris-live", "Relay")
            AppSession().use { member ->
                joinWithCode(member, "jack-live", code, "Jack")
                val room = roomOf(owner.await<RootComponent.Child.Zone>())
                eventually(message = "request not shown to the owner") { room.uiState.value.pendingRequests.isNotEmpty() }
                val state = room.uiState.value
                onMain { room.onAdmitUser(state.pendingRequests.single(), state.decryptedZoneKey, state.currentDevice!!, state.currentDeviceKey!!) }
                val memberZone = member.await<RootComponent.Child.Zone>().component

                val timeline = room.timelineComponent
                // Waiting for the first load means the note can only arrive later as an update,
                // not as part of that load.
                eventually(message = "owner's timeline never loaded") { !timeline.uiState.value.isLoading }
                onMain { memberZone.onPromptBannerNoteClick() }
                val note = member.await<RootComponent.Child.SubmitNote>().component
                onMain {
                    note.onNoteTextChanged("Running late")
                    note.onSubmitNote()
                }
                // The failure message includes the form's error, so a refused submit shows its
                // reason.
                eventually(message = "note not submitted: ${note.uiState.value.error}") { note.uiState.value.isSubmitted }

                eventually(message = "note never reached the owner's timeline: ${timeline.uiState.value.items}") {
                    timeline.uiState.value.items.any { it is TimelineItem.NoteItem }
                }
                // single fails if the note arrives twice.
                val shown = timeline.uiState.value.items.filterIsInstance<TimelineItem.NoteItem>().single()
                // The text is expected as exactly one plain text block.
                assertEquals("Running late", (shown.content.blocks.single() as MessageBlock.Text).text)
                assertEquals("Jack", shown.authorDisplayName)
            }
        }
    }
}

/*
 * Drives one signed-in app session through a zone's timeline. The helper digs the active timeline
 * component out of the zone's panels. The test then submits a text note and a photo candy from the
 * zone's prompt banners, and waits for each submit screen to report success and for the root to
 * show the zone again. Finally it checks that the timeline lists both, comparing the note's text
 * directly and running the candy's image reference through EncryptedImageFetcher with the root's
 * platform crypto to recover the original PNG bytes.
 */
package com.mineren.evsaren.jobs

import coil3.PlatformContext
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.mineren.evsaren.core.image.EncryptedImageFetcher
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.features.zone.ZoneContainerComponent
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.timeline.TimelineComponent
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

/** The timeline tab of a zone screen. */
@OptIn(ExperimentalDecomposeApi::class)
internal fun timelineOf(zone: ZoneContainerComponent): TimelineComponent = onMain {
    // Both casts require the main panel to be a ZoneMainPanelComponent whose active child is the
    // Timeline tab; a zone opened on any other tab fails here with a ClassCastException.
    val main = zone.panels.value.main.instance as ZoneMainPanelComponent
    (main.stack.value.active.instance as ZoneMainComponent.Timeline).component.timelineComponent
}

/** A note and a candy photo are submitted from the zone and shown, decrypted, in its timeline. */
class TimelineJobTest {

    @Test
    fun submittedNoteAndCandyShowDecryptedInTheTimeline() {
        AppSession().use { app ->
            app.signIn("tina-timeline")
            val zone = createZone(app, "Orchard")
            val timeline = timelineOf(zone)
            // The first load must finish before anything is submitted, so the later wait for items
            // starts from a settled list.
            eventually(message = "timeline never loaded") { !timeline.uiState.value.isLoading }

            onMain { zone.onPromptBannerNoteClick() }
            val note = app.await<RootComponent.Child.SubmitNote>().component
            // The text change and the submit share one main-thread block, so the note holds
            // "Apples are ripe" when it is submitted.
            onMain {
                note.onNoteTextChanged("Apples are ripe")
                note.onSubmitNote()
            }
            eventually(message = "note not submitted") { note.uiState.value.isSubmitted }
            // Closing takes the root back to the Zone child, and the next line waits for that
            // before the candy banner is used.
            onMain { note.onClose() }
            app.await<RootComponent.Child.Zone>()

            // The candy goes in as a newcomer's first one (the zone's intro banner), a small image
            // handed over as the camera would.
            val photo = ByteArrayOutputStream().also {
                // A 4×4 RGB image encoded as PNG gives a small, valid byte array; the very same
                // bytes are the expected result after decryption at the end.
                ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it)
            }.toByteArray()
            onMain { zone.onPromptBannerIntroCandyClick() }
            val candy = app.await<RootComponent.Child.SubmitCandy>().component
            // The captured bytes are the only input the candy screen gets here; submission is then
            // detected through isSubmitted.
            onMain { candy.onPhotoCaptured(photo) }
            eventually(message = "candy not submitted") { candy.uiState.value.isSubmitted }
            onMain { candy.onClose() }
            app.await<RootComponent.Child.Zone>()

            // Both items may arrive at different times, so the wait holds until one of each kind
            // is present.
            eventually(message = "timeline lacks the note and candy") {
                timeline.uiState.value.items.let { items ->
                    items.any { it is TimelineItem.NoteItem } && items.any { it is TimelineItem.CandyItem }
                }
            }
            val items = timeline.uiState.value.items
            // single() also requires exactly one note, so a duplicated note fails the test here.
            val shownNote = items.filterIsInstance<TimelineItem.NoteItem>().single()
            assertEquals("Apples are ripe", (shownNote.content.blocks.single() as MessageBlock.Text).text)

            // The photo is stored encrypted and the timeline's image loader decrypts it back.
            val ref = items.filterIsInstance<TimelineItem.CandyItem>().single().imageRef
            val shown = runBlocking {
                // The fetch result is cast to SourceFetchResult and its source read whole, giving
                // the decrypted bytes to compare with the photo.
                val result = EncryptedImageFetcher(ref, app.root.platformCrypto, Options(PlatformContext.INSTANCE)).fetch()
                (result as SourceFetchResult).source.source().readByteArray()
            }
            assertContentEquals(photo, shown)
        }
    }
}

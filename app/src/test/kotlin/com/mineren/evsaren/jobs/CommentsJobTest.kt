package com.mineren.evsaren.jobs

import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.mineren.evsaren.features.zone.comment.CommentComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** Job 6: open a timeline item's comments, send one, it shows (decrypted) and the item counts it. */
class CommentsJobTest {

    @OptIn(ExperimentalDecomposeApi::class)
    @Test
    fun sentCommentShowsUnderItsItem() {
        AppSession().use { app ->
            app.signIn("cora-comments")
            val zone = createZone(app, "Book circle")
            onMain { zone.onPromptBannerNoteClick() }
            val note = app.await<RootComponent.Child.SubmitNote>().component
            onMain {
                note.onNoteTextChanged("Next book?")
                note.onSubmitNote()
            }
            eventually(message = "note not submitted") { note.uiState.value.isSubmitted }
            onMain { note.onClose() }
            app.await<RootComponent.Child.Zone>()

            val timeline = timelineOf(zone)
            eventually(message = "note not in the timeline") { timeline.uiState.value.items.isNotEmpty() }
            val item = timeline.uiState.value.items.single()
            onMain { timeline.onChatClick(item.id) }
            val comments = onMain { zone.panels.value.details?.instance as CommentComponent? }!!
            eventually(message = "item not shown above its comments") { comments.uiState.value.timelineItem?.id == item.id }
            assertEquals(emptyList(), comments.uiState.value.comments)

            onMain {
                comments.onCommentTextChanged("  Dune  ")
                comments.onSubmitComment()
            }
            eventually(message = "comment not shown") { comments.uiState.value.comments.isNotEmpty() }
            val shown = comments.uiState.value.comments.single()
            assertEquals("Dune", shown.text)
            assertEquals(comments.uiState.value.currentUserId, shown.authorId)
            assertNull(comments.uiState.value.error)
            eventually(message = "timeline item does not count the comment") {
                timeline.uiState.value.items.single().replyCount == 1
            }
        }
    }
}

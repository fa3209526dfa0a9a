/*
 * Runs the whole app in an AppSession: it signs in, creates a zone, submits a note through the
 * note screen's component, then switches to a Compose UI test of the root content to open the
 * note's comments and send one. The early steps call component methods on the main thread and wait
 * with eventually; the UI part waits on visible texts and on the timeline state; the last checks
 * read the comment component from the zone's details panel.
 */
package com.mineren.evsaren.jobs

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.mineren.evsaren.features.zone.comment.CommentComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.root.RootContent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.comment_empty_state
import evsaren.compose_ui.generated.resources.comment_send_cta
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString

/** On the zone screen, open a timeline item's comments, send one, it shows and the item counts it. */
@OptIn(ExperimentalTestApi::class, ExperimentalDecomposeApi::class)
class CommentsJobTest {

    @Test
    fun commentSentFromTheCommentScreenShowsUnderItsItem() {
        // use closes the session when the block ends, even when an assertion fails.
        AppSession().use { app ->
            app.signIn("cora-comments")
            val zone = createZone(app, "Book circle")
            // The prompt banner's note action opens the SubmitNote child, which await then
            // returns.
            onMain { zone.onPromptBannerNoteClick() }
            val note = app.await<RootComponent.Child.SubmitNote>().component
            // The text is set and submitted in one main-thread block, so submit sees the new text.
            onMain {
                note.onNoteTextChanged("Next book?")
                note.onSubmitNote()
            }
            // Submission completes asynchronously, so the test waits for the submitted flag before
            // closing the screen.
            eventually(message = "note not submitted") { note.uiState.value.isSubmitted }
            onMain { note.onClose() }
            app.await<RootComponent.Child.Zone>()
            val timeline = timelineOf(zone)
            // The timeline updates separately from the submit, so the test waits for the note to
            // appear there.
            eventually(message = "note not in the timeline") { timeline.uiState.value.items.isNotEmpty() }

            val empty = runBlocking { getString(Res.string.comment_empty_state) }
            val send = runBlocking { getString(Res.string.comment_send_cta) }
            runComposeUiTest {
                setContent { RootContent(app.root) }
                // The 30-second waits leave room for the full app behind the root content to load
                // and sync.
                waitUntil(timeoutMillis = 30_000) { onAllNodesWithText("Next book?").fetchSemanticsNodes().isNotEmpty() }
                // Opens the comments of the only timeline item through its Chat content
                // description.
                onNodeWithContentDescription("Chat").performClick()
                // The comment screen opens with the item and no comments yet.
                waitUntil(timeoutMillis = 30_000) { onAllNodesWithText(empty).fetchSemanticsNodes().isNotEmpty() }

                // The surrounding spaces are typed so that the exact-text wait below shows the
                // sent comment was trimmed to Dune.
                onNode(hasSetTextAction()).performTextInput("  Dune  ")
                // The send control is found by its content description, which is the send string
                // resource.
                onNodeWithContentDescription(send).performClick()
                waitUntil(timeoutMillis = 30_000) { onAllNodesWithText("Dune").fetchSemanticsNodes().isNotEmpty() }
                // The only item's reply count must reach 1, so the comment is counted on its item,
                // not just shown.
                waitUntil(timeoutMillis = 30_000) { timeline.uiState.value.items.single().replyCount == 1 }
            }
            // The comment screen lives in the zone's details panel; its state is read on the main
            // thread after the UI test ends.
            val comments = onMain { zone.panels.value.details!!.instance as CommentComponent }.uiState.value
            // The one comment belongs to the signed-in user.
            assertEquals(comments.currentUserId, comments.comments.single().authorId)
            // The input is cleared after sending.
            assertEquals("", comments.commentText)
        }
    }
}

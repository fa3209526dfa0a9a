/*
 * Runs the events screen with a real DefaultEventsComponent on offline dependencies and a random
 * 32-byte zone key, and walks the create form by its visible labels. It opens the form, submits
 * with no title, waits for the validation message, then types a title and checks that the message
 * clears.
 */
package com.mineren.evsaren.features.zone

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.events.DefaultEventsComponent
import com.mineren.evsaren.features.zone.events.EventsScreen
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.event_create_submit
import evsaren.compose_ui.generated.resources.event_create_title_label
import evsaren.compose_ui.generated.resources.event_validation_blank_title
import evsaren.compose_ui.generated.resources.events_create_button
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class EventsScreenTest {
    /** From the list, create opens the form; a blank title is refused and typing one clears the message. */
    @Test
    fun createFormRefusesBlankTitle() = runComposeUiTest {
        val (context, deps) = offlineDeps()
        // The key is random; the test checks no encrypted content.
        val zoneKey = DecryptedZoneKey("zone-1", deps.platformCrypto.generateSecureRandomBytes(32))
        val component = DefaultEventsComponent(context, zoneKey, deps, onNavigateToComments = {})
        val create = runBlocking { getString(Res.string.events_create_button) }
        val titleLabel = runBlocking { getString(Res.string.event_create_title_label) }
        val submit = runBlocking { getString(Res.string.event_create_submit) }
        val blankTitle = runBlocking { getString(Res.string.event_validation_blank_title) }
        setContent { EventsScreen(component) }

        onNodeWithText(create).performClick()
        // The submit button may lie below the visible area, so it is scrolled into view before the
        // click.
        onNodeWithText(submit).performScrollTo().performClick()
        // The validation message appears asynchronously, so the test polls for up to 10 seconds
        // instead of asserting at once.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(blankTitle).fetchSemanticsNodes().isNotEmpty() }

        onNodeWithText(titleLabel).performTextInput("Picnic")
        // Typing a title is enough to remove the message; no second submit is needed.
        onNodeWithText(blankTitle).assertDoesNotExist()
    }
}

/*
 * Renders the zone list screen with a real ZoneListComponentImpl on offline dependencies, whose
 * navigation callbacks each append a tag to a shared list. Clicking the create and join buttons by
 * their resource labels must call exactly those two callbacks, in that order.
 */
package com.mineren.evsaren.features.zonelist

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.landing_create_zone
import evsaren.compose_ui.generated.resources.landing_join_zone
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class ZoneListScreenTest {
    @Test
    fun createAndJoinButtonsOpenTheirScreens() = runComposeUiTest {
        val (context, deps) = offlineDeps()
        // Records each navigation callback in the order it was called.
        val opened = mutableListOf<String>()
        val component = ZoneListComponentImpl(
            componentContext = context,
            deps = deps,
            onNavigateToZone = { opened += "zone" },
            onNavigateToZoneWaiting = { _, _ -> opened += "waiting" },
            onNavigateToCreateZone = { opened += "create" },
            onNavigateToJoinZone = { opened += "join" },
        )
        val createLabel = runBlocking { getString(Res.string.landing_create_zone) }
        val joinLabel = runBlocking { getString(Res.string.landing_join_zone) }
        setContent { ZoneListScreen(component) }

        onNodeWithText(createLabel).performClick()
        onNodeWithText(joinLabel).performClick()

        // An exact match also shows that no zone or waiting navigation happened.
        assertEquals(listOf("create", "join"), opened)
    }
}

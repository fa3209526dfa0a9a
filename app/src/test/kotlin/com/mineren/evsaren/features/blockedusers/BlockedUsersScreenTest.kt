/*
 * Renders the blocked-users screen in a Compose UI test on offline dependencies and checks which
 * texts appear, reading the expected strings from the generated resources so the checks follow
 * whatever the screen displays.
 */
package com.mineren.evsaren.features.blockedusers

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.blocked_users_empty
import evsaren.compose_ui.generated.resources.blocked_users_title
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class BlockedUsersScreenTest {
    /** Signed out, the block list never arrives: the screen shows its title and stays loading. */
    @Test
    fun showsTitleAndWaitsForTheListWhileSignedOut() = runComposeUiTest {
        // Supplies the component context and app dependencies, with no signed-in user.
        val (context, deps) = offlineDeps()
        val component = DefaultBlockedUsersComponent(componentContext = context, deps = deps)
        // getString suspends, so it runs blocking here.
        val title = runBlocking { getString(Res.string.blocked_users_title) }
        val empty = runBlocking { getString(Res.string.blocked_users_empty) }
        setContent { BlockedUsersScreen(component) }

        onNodeWithText(title).assertExists()
        // The empty-list message must be absent, which shows the screen has not concluded the list
        // is empty.
        onNodeWithText(empty).assertDoesNotExist()
    }
}

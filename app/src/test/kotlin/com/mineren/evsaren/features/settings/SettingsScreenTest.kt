/*
 * Two Compose UI tests of the settings screen: one drives the real settings component on offline
 * dependencies through the delete-account confirmation, and the other uses a hand-built component
 * with fixed state to check the blocked-users link and its callback. Button and dialog texts come
 * from the generated string resources, so the node queries match what the screen renders.
 */
package com.mineren.evsaren.features.settings

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.settings_blocked_users
import evsaren.compose_ui.generated.resources.settings_cancel_button
import evsaren.compose_ui.generated.resources.settings_delete_account
import evsaren.compose_ui.generated.resources.settings_delete_confirm_title
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class SettingsScreenTest {
    @Test
    fun deleteAccountAsksForConfirmationAndCancelClosesIt() = runComposeUiTest {
        val (context, deps) = offlineDeps()
        // The navigation callbacks do nothing, and activeZoneKey is null, so the component is
        // built without a zone.
        val component = DefaultSettingsComponent(
            componentContext = context,
            deps = deps,
            onBack = {},
            onBlockedUsers = {},
            onLogout = {},
            activeZoneKey = null,
        )
        val deleteLabel = runBlocking { getString(Res.string.settings_delete_account) }
        val confirmTitle = runBlocking { getString(Res.string.settings_delete_confirm_title) }
        val cancelLabel = runBlocking { getString(Res.string.settings_cancel_button) }
        setContent { SettingsScreen(component) }

        // Tapping delete only opens the confirmation, whose title then appears.
        onNodeWithText(deleteLabel).performClick()
        onNodeWithText(confirmTitle).assertExists()

        onNodeWithText(cancelLabel).performClick()
        // Cancel dismisses the dialog without confirming.
        onNodeWithText(confirmTitle).assertDoesNotExist()
    }

    /** With someone blocked the screen shows the blocked-users link, and tapping it opens the list. */
    @Test
    fun blockedUsersLinkShowsWhileSomeoneIsBlocked() = runComposeUiTest {
        var opened = false
        // An object implementing the interface lets the test fix the state and observe the
        // callback directly, without offline dependencies.
        val component = object : SettingsComponent {
            // A blockedUserCount of 1 is the state in which the link is expected to show.
            override val uiState = MutableStateFlow(SettingsScreenState(blockedUserCount = 1))
            // No zone settings are provided to the screen.
            override val zoneSettings = null
            override fun onNavigateToBlockedUsers() { opened = true }
            override fun onSignOut() = Unit
            override fun onDeleteAccount() = Unit
            override fun onConfirmDeleteAccount() = Unit
            override fun onDismissDeleteConfirmation() = Unit
        }
        val label = runBlocking { getString(Res.string.settings_blocked_users) }
        setContent { SettingsScreen(component) }

        // The click must reach onNavigateToBlockedUsers, which sets opened.
        onNodeWithText(label).performClick()
        assertTrue(opened)
    }
}

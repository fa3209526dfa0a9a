package com.mineren.evsaren.features.settings

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.settings_cancel_button
import evsaren.compose_ui.generated.resources.settings_delete_account
import evsaren.compose_ui.generated.resources.settings_delete_confirm_title
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class SettingsScreenTest {
    @Test
    fun deleteAccountAsksForConfirmationAndCancelClosesIt() = runComposeUiTest {
        val (context, deps) = offlineDeps()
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

        onNodeWithText(deleteLabel).performClick()
        onNodeWithText(confirmTitle).assertExists()

        onNodeWithText(cancelLabel).performClick()
        onNodeWithText(confirmTitle).assertDoesNotExist()
    }
}

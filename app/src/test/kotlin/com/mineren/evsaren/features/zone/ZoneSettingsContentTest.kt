/*
 * Renders only the zone settings content for a new DefaultZoneSettingsComponent on offline
 * dependencies, inside a scrollable column, and checks the leave flow by its visible labels. The
 * user in these dependencies is a member rather than the owner, so delete is absent and leave
 * opens a confirmation that cancel dismisses.
 */
package com.mineren.evsaren.features.zone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.settings.DefaultZoneSettingsComponent
import com.mineren.evsaren.features.zone.settings.ZoneSettingsContent
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.zone_delete_button
import evsaren.compose_ui.generated.resources.zone_delete_cancel_button
import evsaren.compose_ui.generated.resources.zone_leave_button
import evsaren.compose_ui.generated.resources.zone_leave_confirm_title
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class ZoneSettingsContentTest {
    /** A member who doesn't own the zone is offered leave, not delete, and leaving asks first. */
    @Test
    fun memberLeavesOnlyAfterConfirming() = runComposeUiTest {
        val (context, deps) = offlineDeps()
        val zoneKey = DecryptedZoneKey("zone-1", deps.platformCrypto.generateSecureRandomBytes(32))
        // onZoneExited does nothing, and since the test never confirms, it is not expected to be
        // called.
        val component = DefaultZoneSettingsComponent(context, zoneKey, deps, onZoneExited = {})
        val leave = runBlocking { getString(Res.string.zone_leave_button) }
        val delete = runBlocking { getString(Res.string.zone_delete_button) }
        val confirmTitle = runBlocking { getString(Res.string.zone_leave_confirm_title) }
        // The leave dialog's cancel button uses the string resource named for zone deletion, so
        // that is the resource looked up here.
        val cancel = runBlocking { getString(Res.string.zone_delete_cancel_button) }
        // Wrapped in a vertically scrolling Column so that performScrollTo below has a scrollable
        // parent to move.
        setContent { Column(Modifier.verticalScroll(rememberScrollState())) { ZoneSettingsContent(component) } }

        // Checked before any click: a non-owner sees no delete button.
        onNodeWithText(delete).assertDoesNotExist()
        onNodeWithText(leave).performScrollTo().performClick()
        onNodeWithText(confirmTitle).assertExists()

        onNodeWithText(cancel).performClick()
        // The dialog is gone after cancel, and the test never confirms leaving.
        onNodeWithText(confirmTitle).assertDoesNotExist()
    }
}

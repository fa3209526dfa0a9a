/*
 * Holds one cached composable lambda that renders the blocked-users label as underlined text
 * inside a row scope.
 */
package com.mineren.evsaren.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.style.TextDecoration
import com.mineren.evsaren.ui.resources.stringRes
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.settings_blocked_users

object ComposableSingletonsSettingsScreenKt {
    /**
     * Built once with a fixed key and shared by every caller, so each composition gets the same
     * lambda instance instead of a new one per recomposition.
     */
    internal val blockedUsersLabel: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = 1790195134,
        tracked = false,
        block = @Composable fun RowScope.() {
            Text(
                text = stringRes(Res.string.settings_blocked_users),
                textDecoration = TextDecoration.Underline,
            )
        },
    ) as @Composable RowScope.() -> Unit
}

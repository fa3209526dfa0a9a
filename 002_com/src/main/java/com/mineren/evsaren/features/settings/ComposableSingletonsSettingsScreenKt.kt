/*
 * Stores the blocked-users button label as one composable lambda held in an object, so every
 * caller shares a single instance instead of building a new lambda. The text comes from the
 * generated string resources, so the label follows the app's localised strings.
 */
package com.mineren.evsaren.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextDecoration

import com.mineren.evsaren.ui.resources.stringRes

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.settings_blocked_users

internal object ComposableSingletonsSettingsScreenKt {
  /**
   * Underlined "blocked users" label used as the content of a TextButton.
   */
  internal val blockedUsersLabel: @Composable RowScope.() -> Unit =
      {
        Text(
            text = stringRes(Res.string.settings_blocked_users),
            textDecoration = TextDecoration.Underline,
        )
      }
}

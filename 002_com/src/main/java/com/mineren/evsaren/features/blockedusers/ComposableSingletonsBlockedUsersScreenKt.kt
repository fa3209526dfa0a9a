/*
 * Keeps one composable lambda that shows the localized unblock text inside a button's row scope,
 * so every caller gets the same stored instance instead of a new lambda.
 */
package com.mineren.evsaren.features.blockedusers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.mineren.evsaren.ui.resources.stringRes

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.blocked_users_unblock

object ComposableSingletonsBlockedUsersScreenKt {
    // Label content of the unblock button
    private val unblockButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringRes(Res.string.blocked_users_unblock))
    }

    /**
     * Returns the stored field itself, so repeated calls always give an identical reference.
     */
    fun getUnblockButtonLabel(): @Composable RowScope.() -> Unit =
        unblockButtonLabel
}

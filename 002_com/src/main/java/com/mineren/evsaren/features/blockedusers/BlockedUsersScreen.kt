/*
 * Draws the blocked-users list from the component's state flow: a title and explanatory text, then
 * exactly one of three bodies, chosen in order: a spinner while loading, an empty-list message, or
 * one row per blocked user with an unblock button. Every new state value recomposes the screen.
 * Unblocking is handed back to the component with the user's blockedUserId, and a row disappears
 * only when a later state no longer holds that user. The whole column scrolls vertically and is
 * capped at a maximum content width, centred at the top of the screen.
 */
package com.mineren.evsaren.features.blockedusers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.blocked_users_body
import evsaren.compose_ui.generated.resources.blocked_users_empty
import evsaren.compose_ui.generated.resources.blocked_users_title
import evsaren.compose_ui.generated.resources.blocked_users_unknown

@Composable
fun BlockedUsersScreen(component: BlockedUsersComponent, modifier: Modifier = Modifier) {
    // collectAsState starts from the StateFlow's current value, so the first frame already has a
    // state; each later value triggers a recomposition.
    val uiState by component.uiState.collectAsState()

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The Box owns the vertical scroll and centres the column horizontally, so on wide screens
        // the content stays in a centred strip.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn comes before fillMaxWidth, so the column fills narrow screens but stops at
            // Sizes.contentMaxWidth; navigationBarsPadding keeps the last row above the system
            // navigation bar.
            Column(
                modifier = Modifier
                    .widthIn(max = Sizes.contentMaxWidth)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(Spacing.lg),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = stringRes(Res.string.blocked_users_title),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                // The small gap ties the body text to the title, and the larger gap below
                // separates both from the list.
                Spacer(modifier = Modifier.height(Spacing.xs))
                Text(
                    text = stringRes(Res.string.blocked_users_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(modifier = Modifier.height(Spacing.lg))
                // Branch order matters: isLoading is checked first, so while it is true the
                // spinner shows even if the list already has users; the empty message appears only
                // once loading is over.
                when {
                    // align(CenterHorizontally) is available because this runs in the Column's
                    // scope; it centres only the spinner, while the texts stay left-aligned.
                    uiState.isLoading -> CircularProgressIndicator(
                        modifier = Modifier
                            .size(Sizes.progressMedium)
                            .align(Alignment.CenterHorizontally),
                    )
                    // For example, isLoading false with an empty list shows this single text, with
                    // no rows and no buttons.
                    uiState.blockedUsers.isEmpty() -> Text(
                        text = stringRes(Res.string.blocked_users_empty),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    else -> uiState.blockedUsers.forEach { user ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = Spacing.xs),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A user whose name is not known locally is shown with a placeholder.
                            Text(
                                text = user.displayName ?: stringRes(Res.string.blocked_users_unknown),
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier.weight(1f),
                            )
                            // The click only asks the component to unblock; the row stays on
                            // screen until a state without this user arrives.
                            OutlinedButton(
                                onClick = { component.onUnblock(user.blockedUserId) },
                                content = ComposableSingletonsBlockedUsersScreenKt.getUnblockButtonLabel(),
                            )
                        }
                    }
                }
            }
        }
    }
}

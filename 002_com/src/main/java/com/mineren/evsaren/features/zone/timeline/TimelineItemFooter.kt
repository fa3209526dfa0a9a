/*
 * Draws a timeline item's footer as a row: the timestamp text first, then an inner row holding the
 * chat icon and an optional reply count. Everything in it is tinted with the caller's
 * timestampColor. The inner row is the only tap target and is padded to the Material minimum
 * interactive size. It gets a click handler with an unbounded ripple only when a callback is
 * passed, so without one it shows the icon but reacts to nothing.
 */
package com.mineren.evsaren.features.zone.timeline

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.ic_chat

import org.jetbrains.compose.resources.vectorResource

/**
 * Icon edge length only; the tappable area around it can be larger because of
 * minimumInteractiveComponentSize.
 */
private val CHAT_ICON_SIZE = 18.dp

/**
 * Footer row for a timeline item displaying timestamp and a chat icon.
 * When replyCount > 0, the reply count is shown next to the chat icon.
 * The chat icon area is clickable only when onChatClick is provided.
 */
@Composable
fun TimelineItemFooter(
    timestamp: String,
    timestampColor: Color,
    replyCount: Int = 0,
    onChatClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // Both rows use the same xxs spacing, so timestamp, icon and count sit evenly apart.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.xxs),
    ) {
        Text(
            text = timestamp,
            color = timestampColor,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Chat icon, followed by the reply count when replies exist
        Row(
            modifier = Modifier
                .minimumInteractiveComponentSize()
                .then(
                    if (onChatClick != null) {
                        // The interaction source is remembered so the same instance is kept across
                        // recompositions, and the unbounded ripple can spread past the inner row's
                        // edges.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onChatClick,
                        )
                    } else Modifier
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.xxs),
        ) {
            // The icon uses the timestamp tint, so one color restyles the whole footer.
            Icon(
                imageVector = vectorResource(Res.drawable.ic_chat),
                contentDescription = "Chat",
                modifier = Modifier.size(CHAT_ICON_SIZE),
                tint = timestampColor,
            )
            // Zero or negative counts show no number: replyCount = 0 gives just the icon, while 3
            // gives the icon followed by "3".
            if (replyCount > 0) {
                Text(
                    text = replyCount.toString(),
                    color = timestampColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

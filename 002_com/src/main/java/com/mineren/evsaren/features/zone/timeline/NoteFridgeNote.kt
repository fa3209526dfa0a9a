package com.mineren.evsaren.features.zone.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow

import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.ui.components.contentModerationLongPress
import com.mineren.evsaren.ui.resources.label
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Elevation
import com.mineren.evsaren.ui.theme.Spacing
import com.mineren.evsaren.ui.theme.hslToColor
import com.mineren.evsaren.ui.theme.rgbToHsl
import com.mineren.evsaren.util.formatPostTimestamp

/**
 * A note item rendered as a paper note on the fridge.
 *
 * The note's hue is taken from [TimelineItem.NoteItem.colorHex]; light and dark themes
 * map that hue onto different saturation and lightness values via [rgbToHsl] and [hslToColor].
 *
 * Layout (top → bottom):
 *  - Author display name — accent color, single line, ellipsised.
 *  - Text blocks of the note — serif font.
 *  - Footer with timestamp and reply count.
 */
@Composable
fun NoteFridgeNote(
    item: TimelineItem.NoteItem,
    currentTimeMillis: Long,
    onChatClick: (() -> Unit)? = null,
    onBlockUser: (() -> Unit)? = null,
    onReport: (() -> Unit)? = null,
) {
    // Follows the system dark setting, not the app's MaterialTheme.
    val isDark = isSystemInDarkTheme()
    val noteColors = noteStickyNoteColors(item.colorHex, isDark)
    // The same shape goes to shadow and clip so the shadow outline matches the clipped corners.
    val noteShape = RoundedCornerShape(CornerRadius.sm)

    // Modifier order matters: the outer padding insets the card, shadow comes before clip so the
    // shadow is not clipped away, the gradient is drawn after clip so it keeps the rounded
    // corners, and the inner padding comes last so the background still fills the whole card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.md)
            .then(
                contentModerationLongPress(
                    authorDisplayName = item.authorDisplayName,
                    onReport = onReport,
                    onBlock = onBlockUser,
                )
            )
            .shadow(
                elevation = Elevation.md,
                shape = noteShape,
            )
            .clip(noteShape)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(noteColors.background, noteColors.backgroundEnd),
                ),
            )
            .padding(
                start = Spacing.md,
                top = Spacing.md,
                end = Spacing.md,
                bottom = Spacing.xxs,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Author name ───────────────────────────────────────────────────────
        Text(
            text = item.authorDisplayName,
            style = MaterialTheme.typography.bodyLarge,
            color = noteColors.authorColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(bottom = Spacing.xxs),
        )

        // ── Message blocks: only text is rendered ─────────────────────────────
        item.content.blocks.forEach { block ->
            when (block) {
                is MessageBlock.Text -> Text(
                    text = block.text,
                    style = MaterialTheme.typography.bodyLarge,
                    color = noteColors.textColor,
                    fontFamily = FontFamily.Serif,
                )
                // Other blocks are not shown on a note.
                is MessageBlock.Unsupported -> Unit
                else -> Unit
            }
        }

        // ── Footer: timestamp + reply count ───────────────────────────────────
        TimelineItemFooter(
            timestamp = formatPostTimestamp(item.timestamp, currentTimeMillis).label(),
            timestampColor = noteColors.timestampColor,
            replyCount = item.replyCount,
            onChatClick = onChatClick,
        )
    }
}

/**
 * Builds the note palette from the hue of hexColor alone, so any two notes with the same hue look
 * the same in a given theme.
 */
private fun noteStickyNoteColors(hexColor: String, darkTheme: Boolean): NoteStickyNoteColors {
    // Prepends an opaque alpha byte, so hexColor is read as RRGGBB with an optional leading '#';
    // "#3A7BD5" becomes 0xFF3A7BD5. Non-hex text makes toLong throw NumberFormatException.
    val baseColor = Color(("FF" + hexColor.removePrefix("#")).toLong(16))
    // Only the hue of the note color is kept; saturation and lightness depend on the theme.
    val (h) = rgbToHsl(baseColor.red, baseColor.green, baseColor.blue)
    // Dark theme uses a dim background (lightness 0.35 to 0.3) with light text (0.9).
    return if (darkTheme) {
        NoteStickyNoteColors(
            background = hslToColor(h, 0.38f, 0.35f),
            backgroundEnd = hslToColor(h, 0.42f, 0.3f),
            textColor = hslToColor(h, 0.15f, 0.9f),
            authorColor = hslToColor(h, 0.28f, 0.78f),
            timestampColor = hslToColor(h, 0.2f, 0.6f),
        )
    } else {
        // Light theme uses a pale background (lightness 0.9 to 0.82) with dark text (0.22). In
        // both themes the gradient end is slightly darker than its start.
        NoteStickyNoteColors(
            background = hslToColor(h, 0.35f, 0.9f),
            backgroundEnd = hslToColor(h, 0.4f, 0.82f),
            textColor = hslToColor(h, 0.2f, 0.22f),
            authorColor = hslToColor(h, 0.25f, 0.38f),
            timestampColor = hslToColor(h, 0.15f, 0.52f),
        )
    }
}

/**
 * Colors of a note, derived from the hue of the note's color.
 */
private data class NoteStickyNoteColors(
    val background: Color,
    val backgroundEnd: Color,
    val textColor: Color,
    val authorColor: Color,
    val timestampColor: Color,
)

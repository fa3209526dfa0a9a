/*
 * Renders a timeline card for one place check-in, colored from the user's hex color. CheckInCard
 * builds the label and time text from the check-in. It then asks cardColors for a palette chosen
 * by the system dark-theme setting and lays out a header row above a TimelineItemFooter.
 * cardColors keeps only the hue of the user color and pairs it with fixed saturation and lightness
 * values, so cards from different users differ in hue alone.
 */
package com.mineren.evsaren.features.zone.checkin

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.features.zone.places.UIPoiCheckIn
import com.mineren.evsaren.features.zone.timeline.TimelineItemFooter
import com.mineren.evsaren.ui.components.contentModerationLongPress
import com.mineren.evsaren.ui.resources.label
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Elevation
import com.mineren.evsaren.ui.theme.Spacing
import com.mineren.evsaren.ui.theme.hslToColor
import com.mineren.evsaren.ui.theme.rgbToHsl
import com.mineren.evsaren.util.formatCheckInTimestamp
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.checkin_at
import evsaren.compose_ui.generated.resources.checkin_was_at

/**
 * Shared by shadow and clip so the shadow outline matches the clipped rounded corners.
 */
private val CARD_SHAPE = RoundedCornerShape(CornerRadius.sm)

/**
 * Standalone card for a user check-in event in the timeline.
 *
 * Shows the user name, the "at" / "was at" POI label with the category emoji,
 * and a footer with the check-in time and the reply count.
 *
 * @param checkIn            The check-in record with userDisplayName and POI data.
 * @param colorHex           The user's color in `#RRGGBB` format.
 * @param currentTimeMillis  Current time used to format the timestamp.
 * @param replyCount         Number of replies (default 0).
 * @param onChatClick        Optional callback for the chat button.
 * @param onBlockUser        Optional callback for blocking the user on long press.
 * @param onReport           Optional callback for reporting the user on long press.
 * @param modifier           Optional [Modifier].
 */
@Composable
fun CheckInCard(
    checkIn: UIPoiCheckIn,
    colorHex: String,
    currentTimeMillis: Long,
    replyCount: Int = 0,
    onChatClick: (() -> Unit)? = null,
    onBlockUser: (() -> Unit)? = null,
    onReport: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // A non-null exitedAt means the user has left, so the past-tense "was at" string is used;
    // otherwise the present-tense "at" string is used.
    val label = if (checkIn.exitedAt != null) {
        stringRes(Res.string.checkin_was_at, checkIn.poiName)
    } else {
        stringRes(Res.string.checkin_at, checkIn.poiName)
    }
    // Entry time, exit time and the caller's current time are passed together, so the text is
    // relative to currentTimeMillis rather than to the clock at composition.
    val timeText = formatCheckInTimestamp(
        checkIn.checkedInAt,
        checkIn.exitedAt,
        currentTimeMillis,
    ).label()

    val isDarkTheme = isSystemInDarkTheme()
    // The palette feeds both the gradient and every text color. The Box applies padding,
    // long-press handling, shadow, clip and background in that order, so the touch area and shadow
    // are inset horizontally and the gradient is cut to the rounded shape.
    val colors = cardColors(colorHex, isDarkTheme)

    // ── Layout ───────────────────────────────────────────────────────────────
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.md)
            .then(
                contentModerationLongPress(
                    checkIn.userDisplayName,
                    onReport,
                    onBlockUser,
                )
            )
            .shadow(
                elevation = Elevation.md,
                shape = CARD_SHAPE,
            )
            .clip(CARD_SHAPE)
            .background(
                Brush.linearGradient(
                    colors = listOf(colors.background, colors.backgroundEnd),
                ),
            ),
    ) {
        // Bottom padding is smaller than the other three sides, leaving the footer closer to the
        // card's lower edge.
        Column(
            modifier = androidx.compose.ui.Modifier.padding(
                start = Spacing.md,
                top = Spacing.md,
                end = Spacing.md,
                bottom = Spacing.xxs,
            ),
        ) {
            // ── Header row: user name + "was at" + POI name + emoji ──────
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
            ) {
                // Unweighted, so the name is measured before the label and can take width from it.
                // One line with an ellipsis keeps the header a single row.
                Text(
                    text = checkIn.userDisplayName,
                    style = MaterialTheme.typography.bodyLarge,
                    color = colors.nameColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // weight with fill = false lets the label shrink to the width left after the name
                // and emoji and ellipsize, without stretching when it is short, so the emoji sits
                // right after it.
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = colors.poiColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // The poiCategory key resolves through PlaceCategory.fromKey to the emoji shown at
                // the end of the row.
                Text(
                    text = PlaceCategory.fromKey(checkIn.poiCategory).emoji,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // The footer receives the timestamp in the palette's timestamp color, the reply count
            // and the optional chat callback.
            TimelineItemFooter(
                timeText,
                colors.timestampColor,
                replyCount,
                onChatClick,
            )
        }
    }
}

// ── Colors ───────────────────────────────────────────────────────────────────

private fun cardColors(hexColor: String, isDark: Boolean): CardColors {
    // Prepends an opaque alpha byte: "#3366CC" becomes "FF3366CC", parsed as 0xFF3366CC, which
    // Color(Long) reads as ARGB. Text that is not hex makes toLong throw NumberFormatException.
    val argb = ("FF" + hexColor.removePrefix("#")).toLong(16)
    val color = Color(argb)
    // The saturation and lightness of the user color are discarded, and only the hue carries over.
    val (h, _, _) = rgbToHsl(color.red, color.green, color.blue)

    // The dark palette uses dim backgrounds fading from lightness 0.32 to 0.28, with text from
    // 0.82 down to 0.62. The light palette uses backgrounds from 0.90 to 0.84, with text from 0.38
    // up to 0.52. In both palettes the name contrasts most with the background and the timestamp
    // least.
    return if (isDark) {
        CardColors(
            background = hslToColor(h, 0.40f, 0.32f),
            backgroundEnd = hslToColor(h, 0.42f, 0.28f),
            nameColor = hslToColor(h, 0.30f, 0.82f),
            poiColor = hslToColor(h, 0.22f, 0.68f),
            timestampColor = hslToColor(h, 0.20f, 0.62f),
        )
    } else {
        CardColors(
            background = hslToColor(h, 0.30f, 0.90f),
            backgroundEnd = hslToColor(h, 0.35f, 0.84f),
            nameColor = hslToColor(h, 0.25f, 0.38f),
            poiColor = hslToColor(h, 0.15f, 0.45f),
            timestampColor = hslToColor(h, 0.15f, 0.52f),
        )
    }
}

package com.mineren.evsaren.features.zone.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import com.mineren.evsaren.ui.components.contentModerationLongPress
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.resources.label
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Elevation
import com.mineren.evsaren.ui.theme.Spacing
import com.mineren.evsaren.ui.theme.rgbToHsl
import com.mineren.evsaren.ui.theme.hslToColor
import com.mineren.evsaren.util.formatPostTimestamp
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.ic_cloud_error
import evsaren.compose_ui.generated.resources.timeline_candy_content_description
import evsaren.compose_ui.generated.resources.timeline_candy_image_error
import org.jetbrains.compose.resources.painterResource

/** Duration of the fade-in when a candy image finishes loading. */
private const val FADE_IN_MS = 300

/**
 * Builds the card's colours from the accent hue alone.
 */
private fun polaroidColors(hexColor: String, darkTheme: Boolean): PolaroidColors {
    /**
     * The colour string is read as six-digit RGB and "FF" is put in front as full alpha, so
     * "#4A90E2" becomes 0xFF4A90E2, an opaque colour. A string that isn't hex, or is empty, makes
     * toLong throw.
     */
    val baseColor = Color(("FF" + hexColor.removePrefix("#")).toLong(16))
    /**
     * Only the hue is kept. Saturation and lightness are fixed per theme, so every accent gives
     * the same contrast between text and background.
     */
    val (h, _, _) = rgbToHsl(baseColor.red, baseColor.green, baseColor.blue)
    /**
     * In dark theme the backgrounds are dark (lightness 0.32 to 0.28) and the text is light (0.8
     * and 0.6). Light theme flips this.
     */
    return if (darkTheme) {
        PolaroidColors(
            background = hslToColor(h, 0.4f, 0.32f),
            backgroundEnd = hslToColor(h, 0.42f, 0.28f),
            authorColor = hslToColor(h, 0.3f, 0.8f),
            timestampColor = hslToColor(h, 0.2f, 0.6f),
        )
    } else {
        PolaroidColors(
            background = hslToColor(h, 0.35f, 0.9f),
            backgroundEnd = hslToColor(h, 0.4f, 0.82f),
            authorColor = hslToColor(h, 0.25f, 0.38f),
            timestampColor = hslToColor(h, 0.15f, 0.52f),
        )
    }
}

/**
 * Candy timeline card — a polaroid postcard with a square photo, rounded corners, and a shadow.
 *
 * The card background is a gradient derived from the item's accent colour. Loading and error
 * states of the image are provided by [CandyImagePlaceholder].
 *
 * @param item              The [TimelineItem.CandyItem] to display.
 * @param currentTimeMillis The current time, used to format the post timestamp.
 * @param onChatClick       Called when the reply/chat action in the footer is tapped.
 * @param onBlockUser       Called when blocking the author is chosen from the long-press menu.
 * @param onReport          Called when reporting is chosen from the long-press menu.
 */
@Composable
fun CandyPolaroidCard(
    item: TimelineItem.CandyItem,
    currentTimeMillis: Long,
    onChatClick: (() -> Unit)? = null,
    onBlockUser: (() -> Unit)? = null,
    onReport: (() -> Unit)? = null,
) {
    // This follows the system dark setting, not the app's MaterialTheme, and is recomputed on
    // every recomposition.
    val colors = polaroidColors(item.colorHex, isSystemInDarkTheme())
    // The card and the photo each build their own shape with the same radius.
    val shape = RoundedCornerShape(CornerRadius.sm)
    // Modifier order matters. The shadow comes before clip so clipping doesn't cut it off. The
    // gradient comes after clip so it follows the rounded corners. The inner padding comes last so
    // the content is inset while the background fills the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.md)
            .then(
                contentModerationLongPress(
                    authorDisplayName = item.authorDisplayName,
                    onReport = onReport,
                    onBlock = onBlockUser,
                ),
            )
            .shadow(elevation = Elevation.md, shape = shape)
            .clip(shape)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(colors.background, colors.backgroundEnd),
                ),
            )
            .padding(start = Spacing.md, top = Spacing.md, end = Spacing.md, bottom = Spacing.xxs),
        horizontalAlignment = Alignment.Start,
    ) {
        // Author name above the photo
        Text(
            text = item.authorDisplayName,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.authorColor,
            modifier = Modifier.padding(bottom = Spacing.xxs),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // Square photo
        SubcomposeAsyncImage(
            model = item.imageRef,
            contentDescription = stringRes(Res.string.timeline_candy_content_description, item.authorDisplayName),
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(CornerRadius.sm)),
            contentScale = ContentScale.Crop,
            loading = { CandyImagePlaceholder(showError = false) },
            error = { CandyImagePlaceholder(showError = true) },
            success = {
                SubcomposeAsyncImageContent(
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    alpha = androidx.compose.animation.core.animateFloatAsState(
                        targetValue = 1f,
                        animationSpec = androidx.compose.animation.core.tween(
                            durationMillis = FADE_IN_MS,
                            easing = androidx.compose.animation.core.LinearEasing,
                        ),
                        label = "candy_image_fade_in",
                    ).value,
                )
            },
        )

        // The timestamp is formatted against the given currentTimeMillis, so the card never reads
        // the clock itself.
        TimelineItemFooter(
            timestamp = formatPostTimestamp(item.timestamp, currentTimeMillis).label(),
            timestampColor = colors.timestampColor,
            replyCount = item.replyCount,
            onChatClick = onChatClick,
        )
    }
}

/**
 * Placeholder shown while the candy image is loading or if loading fails.
 *
 * - Loading: a plain [MaterialTheme.colorScheme.surfaceVariant] background.
 * - Error: cloud error icon and an error label.
 *
 * @param showError true shows the error state; false shows the loading state.
 */
@Composable
internal fun CandyImagePlaceholder(showError: Boolean) {
    // Fills the square, clipped image slot, so loading and error states take the photo's size and
    // the layout doesn't jump.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        // When loading, nothing is drawn over the plain background.
        if (showError) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // contentDescription is null because the text below already announces the error.
                Icon(
                    painter = painterResource(Res.drawable.ic_cloud_error),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                )
                Spacer(modifier = Modifier.height(Spacing.xs))
                Text(
                    text = stringRes(Res.string.timeline_candy_image_error),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.75f),
                )
            }
        }
    }
}

/*
 * Paints the full-screen app backdrop on one Canvas: a vertical linear gradient from base1 to
 * base2, then three radial glows layered over it, each fading from its palette colour to
 * transparent. The palette follows the system dark-theme setting. Every glow centre and radius is
 * a fraction of the canvas size, so the layout scales with the screen.
 */
package com.mineren.evsaren.ui.theme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Full-screen gradient background.
 * Base vertical gradient + three radial glows at fixed positions.
 */
@Composable
fun AppBackground(modifier: Modifier = Modifier) {
    val palette = if (isSystemInDarkTheme()) DarkAppBackground else LightAppBackground
    // Each drawRect fills the whole canvas, so order matters: later glows blend over earlier
    // layers, and beyond each colour stop the transparent end lets the layers beneath show
    // through.
    Canvas(modifier = modifier.fillMaxSize()) {
        // Base vertical gradient.
        drawRect(
            brush = Brush.verticalGradient(listOf(palette.base1, palette.base2)),
        )
        // Glow 1 — top-left (20%, 18%).
        drawRect(
            brush = Brush.radialGradient(
                colorStops = arrayOf(
                    0.0f to palette.glow1,
                    GLOW1_STOP to Color.Transparent,
                ),
                center = Offset(size.width * GLOW1_CX, size.height * GLOW1_CY),
                radius = size.maxDimension * GLOW_RADIUS_RATIO,
            ),
        )
        // Glow 2 — right (90%, 32%).
        drawRect(
            brush = Brush.radialGradient(
                colorStops = arrayOf(
                    0.0f to palette.glow2,
                    GLOW2_STOP to Color.Transparent,
                ),
                center = Offset(size.width * GLOW2_CX, size.height * GLOW2_CY),
                radius = size.maxDimension * GLOW_RADIUS_RATIO,
            ),
        )
        // Glow 3 — bottom (50%, 100%).
        drawRect(
            brush = Brush.radialGradient(
                colorStops = arrayOf(
                    0.0f to palette.glow3,
                    GLOW3_STOP to Color.Transparent,
                ),
                center = Offset(size.width * GLOW3_CX, size.height * GLOW3_CY),
                radius = size.maxDimension * GLOW3_RADIUS_RATIO,
            ),
        )
    }
}

// Light mode.
val LightAppBackground = AppBackgroundPalette(
    base1 = Color(0xFFECE7E0),
    base2 = Color(0xFFD8D2C7),
    glow1 = Color(0xFFE3DACC),
    glow2 = Color(0xFFD1C3B3),
    glow3 = Color(0xFFC1B9AC),
)

// Dark mode.
val DarkAppBackground = AppBackgroundPalette(
    base1 = Color(0xFF22272D),
    base2 = Color(0xFF15191E),
    glow1 = Color(0xFF343C46),
    glow2 = Color(0xFF2F3741),
    glow3 = Color(0xFF272D36),
)

/**
 * Centres are fractions of width and height. On a 1000x2000 canvas, glow 1 sits at (200, 360) with
 * radius 2000 x 0.70 = 1400, and it is fully transparent from 0.60 x 1400 = 840 px out.
 */
private const val GLOW1_CX = 0.20f
private const val GLOW1_CY = 0.18f
private const val GLOW1_STOP = 0.60f
private const val GLOW2_CX = 0.90f
private const val GLOW2_CY = 0.32f
private const val GLOW2_STOP = 0.55f
private const val GLOW3_CX = 0.50f
/**
 * Centring glow 3 on the bottom edge leaves only its upper half on screen.
 */
private const val GLOW3_CY = 1.00f
private const val GLOW3_STOP = 0.60f
/**
 * Shared by glows 1 and 2; glow 3 uses its own larger ratio.
 */
private const val GLOW_RADIUS_RATIO = 0.70f
private const val GLOW3_RADIUS_RATIO = 0.80f

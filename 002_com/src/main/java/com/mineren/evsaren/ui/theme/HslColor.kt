package com.mineren.evsaren.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Converts RGB channels in 0..1 to HSL: hue in degrees 0..360, saturation and lightness in 0..1.
 */
fun rgbToHsl(red: Float, green: Float, blue: Float): Triple<Float, Float, Float> {
    val max = maxOf(red, green, blue)
    val min = minOf(red, green, blue)
    val lightness = (max + min) / 2f
    val delta = max - min
    if (delta == 0f) return Triple(0f, 0f, lightness)
    val saturation = delta / (1f - kotlin.math.abs(2f * lightness - 1f))
    val hue = when (max) {
        red -> 60f * (((green - blue) / delta).mod(6f))
        green -> 60f * ((blue - red) / delta + 2f)
        else -> 60f * ((red - green) / delta + 4f)
    }
    return Triple(hue, saturation, lightness)
}

/**
 * Builds an opaque colour from a hue in degrees and saturation and lightness in 0..1.
 */
fun hslToColor(hue: Float, saturation: Float, lightness: Float): Color =
    Color.hsl(hue.mod(360f), saturation.coerceIn(0f, 1f), lightness.coerceIn(0f, 1f))

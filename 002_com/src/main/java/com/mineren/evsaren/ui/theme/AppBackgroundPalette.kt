package com.mineren.evsaren.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The five colours that define the app background gradient.
 * Base is a vertical linear gradient; glow1/2/3 are radial gradients at fixed position fractions.
 */
data class AppBackgroundPalette(
    val base1: Color,
    val base2: Color,
    val glow1: Color,
    val glow2: Color,
    val glow3: Color,
)

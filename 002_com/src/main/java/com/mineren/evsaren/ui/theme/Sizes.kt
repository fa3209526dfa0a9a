package com.mineren.evsaren.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed component sizes shared across screens.
 */
object Sizes {
    /** Widest a content column grows; wider screens centre it. */
    val contentMaxWidth: Dp = 600.dp

    val iconSmall: Dp = 20.dp
    val iconLarge: Dp = 32.dp

    /** Smallest height of a tappable control. */
    val minTouchTarget: Dp = 48.dp

    val progressSmall: Dp = 20.dp
    val progressMedium: Dp = 32.dp
    val progressLarge: Dp = 48.dp
    val progressStrokeWidth: Dp = 2.dp

    val mapMinHeight: Dp = 200.dp
    val mapMaxHeight: Dp = 400.dp
    val mapControlButton: Dp = 40.dp
}

/*
 * Fixed corner radius scale in dp, where full is large enough for pill shapes.
 */
package com.mineren.evsaren.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object CornerRadius {
    val none: Dp = 0.dp
    val sm: Dp = 4.dp
    val md: Dp = 8.dp
    val lg: Dp = 16.dp
    val xl: Dp = 24.dp
    val full: Dp = 9999.dp
}

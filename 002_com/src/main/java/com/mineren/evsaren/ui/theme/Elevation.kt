/*
 * Fixed elevation scale in dp, doubling from xs at 1dp to xl at 16dp.
 */
package com.mineren.evsaren.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Elevation {
    val none: Dp = 0.dp
    val xs: Dp = 1.dp
    val sm: Dp = 2.dp
    val md: Dp = 4.dp
    val lg: Dp = 8.dp
    val xl: Dp = 16.dp
}

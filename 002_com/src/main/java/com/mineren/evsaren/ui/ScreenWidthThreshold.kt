package com.mineren.evsaren.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Window widths below this count as a small screen; at or above it, as large. */
val screenWidthThresholdSmall: Dp = 600.dp

/*
 * Groups the background, end background, author and timestamp colors as one value.
 */
package com.mineren.evsaren.features.zone.timeline

import androidx.compose.ui.graphics.Color

internal data class PolaroidColors(
    val background: Color,
    val backgroundEnd: Color,
    val authorColor: Color,
    val timestampColor: Color,
)

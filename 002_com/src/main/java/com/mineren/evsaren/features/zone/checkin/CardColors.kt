package com.mineren.evsaren.features.zone.checkin

import androidx.compose.ui.graphics.Color

/**
 * Private, so only code in this file can build these colors.
 */
private data class CardColors(
    val background: Color,
    val backgroundEnd: Color,
    val nameColor: Color,
    val poiColor: Color,
    val timestampColor: Color,
)

package com.mineren.evsaren.features.zone.checkin

import androidx.compose.ui.graphics.Color

/**
 * Tinted colors derived from the user's hex color, built by CheckInCard.
 */
internal data class CardColors(
    val background: Color,
    val backgroundEnd: Color,
    val nameColor: Color,
    val poiColor: Color,
    val timestampColor: Color,
)

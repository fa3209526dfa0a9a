/*
 * Draws a horizontally scrolling row of chips, one per place in pois, each labelled with its
 * category emoji and name. A click passes only that place's id to onCheckIn.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.ui.theme.Spacing

/**
 * One chip per nearby place; a click checks in there by the place's id.
 */
@Composable
fun ManualCheckInChipRow(
    pois: List<UIPointOfInterest>,
    onCheckIn: (poiId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes after horizontalScroll, so it insets the chips inside the scrolling area and
    // scrolls with them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = Spacing.md),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // An empty list still draws an empty row. The places screen skips the call in that case.
        pois.forEach { poi ->
            AssistChip(
                onClick = { onCheckIn(poi.id) },
                label = { Text("${PlaceCategory.fromKey(poi.category).emoji} ${poi.name}") },
            )
        }
    }
}

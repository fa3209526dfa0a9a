/*
 * Shows a card that asks for a location permission, with all three texts given by the caller as
 * string resources. The one main button serves both cases. At each composition, canAskTwoTier
 * picks whether it calls onReview or onOpenSettings. Its label stays buttonLabelRes either way, so
 * the caller chooses a label that fits the current case.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Spacing
import org.jetbrains.compose.resources.StringResource

/**
 * Asks for a location permission. While the system prompt can still be shown ([canAskTwoTier]),
 * the button asks through [onReview]; otherwise it opens the app settings. The "don't ask again"
 * action shows only when [onIgnoreForever] is given.
 */
@Composable
fun LocationPermissionCard(
    titleRes: StringResource,
    descriptionRes: StringResource,
    buttonLabelRes: StringResource,
    canAskTwoTier: Boolean,
    onReview: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    onIgnoreForever: (() -> Unit)? = null,
) {
    // The outer padding spaces the card from what surrounds it. The column's padding below insets
    // the text inside the card.
    Card(modifier = modifier.fillMaxWidth().padding(Spacing.md)) {
        Column(
            modifier = Modifier.padding(Spacing.md),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            Text(text = stringRes(titleRes), style = MaterialTheme.typography.titleMedium)
            Text(
                text = stringRes(descriptionRes),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                // With canAskTwoTier true the click goes to onReview, and with false it goes to
                // onOpenSettings. The choice is made again on every recomposition.
                Button(onClick = if (canAskTwoTier) onReview else onOpenSettings) {
                    Text(stringRes(buttonLabelRes))
                }
                // With onIgnoreForever left null, the row holds only the main button.
                onIgnoreForever?.let { ignore ->
                    TextButton(onClick = ignore) { Text("Don't ask again") }
                }
            }
        }
    }
}

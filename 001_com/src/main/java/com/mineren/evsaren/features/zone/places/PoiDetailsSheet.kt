/*
 * Lays out one place's details in a column. The title is the category emoji followed by the name,
 * then come the description when present and the author's display name. A delete button is added
 * only when canDelete is true, and its click goes unchanged to onDelete.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.ui.theme.Spacing

/**
 * Details of one place. Delete is offered only when [canDelete].
 */
@Composable
fun PoiDetailsSheet(
    poi: UIPointOfInterest,
    canDelete: Boolean,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // The emoji comes from passing the stored category key through PlaceCategory.fromKey.
        Text(
            text = "${PlaceCategory.fromKey(poi.category).emoji} ${poi.name}",
            style = MaterialTheme.typography.titleLarge,
        )
        // A null description adds no line, so the author name follows the title directly.
        poi.description?.let { description ->
            Text(text = description, style = MaterialTheme.typography.bodyMedium)
        }
        Text(
            text = poi.authorDisplayName,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The caller decides who may delete; this sheet makes no check of its own.
        if (canDelete) {
            OutlinedButton(onClick = onDelete, modifier = Modifier.fillMaxWidth()) {
                Text("Delete", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

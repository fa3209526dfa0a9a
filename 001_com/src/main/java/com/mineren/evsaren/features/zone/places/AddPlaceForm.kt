/*
 * Draws a fully controlled form for a new place. Every field shows the value passed in and reports
 * edits through its callback, so typed text appears only once the caller passes the new value
 * back. The category is held as a plain key string and compared with the keys of PlaceCategory's
 * entries. The parent decides what Save and Cancel do.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.ui.theme.Spacing

/**
 * Form for a new place: name, optional description and a category chosen by its key. Submit is
 * disabled while a submission runs; [error] is the last submission's message.
 */
@Composable
fun AddPlaceForm(
    name: String,
    description: String,
    category: String,
    isSubmitting: Boolean,
    error: String? = null,
    onNameChanged: (String) -> Unit,
    onDescriptionChanged: (String) -> Unit,
    onCategoryChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Single line, so the name cannot take a line break.
        OutlinedTextField(
            value = name,
            onValueChange = onNameChanged,
            label = { Text("Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Not single line, so the description can wrap over several lines.
        OutlinedTextField(
            value = description,
            onValueChange = onDescriptionChanged,
            label = { Text("Description") },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
            // One chip per category in enum order, labelled only by its emoji. A category string
            // that matches no key leaves every chip unselected.
            PlaceCategory.entries.forEach { entry ->
                FilterChip(
                    selected = entry.key == category,
                    onClick = { onCategoryChanged(entry.key) },
                    label = { Text(entry.emoji) },
                )
            }
        }
        error?.let { Text(text = it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            TextButton(onClick = onCancel) { Text("Cancel") }
            // Only isSubmitting disables Save. An empty name is not checked here.
            Button(onClick = onSubmit, enabled = !isSubmitting) { Text("Save") }
        }
    }
}

/*
 * Draws a dismissible hint card on the secondary container color. The text fills the space to the
 * left of a close button, and the button reports through onDismiss. The banner keeps no visibility
 * state, so it stays on screen until the caller stops drawing it.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.mineren.evsaren.ui.theme.Spacing

/**
 * A dismissible hint card. [text] may hold inline glyph placeholders, drawn from [inlineContent]
 * (see addPlaceHintContent).
 */
@Composable
fun PlacesHintBanner(
    text: AnnotatedString,
    inlineContent: Map<String, InlineTextContent>,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) {
        // Only the start is padded, because the icon button at the end keeps its own touch area as
        // spacing.
        Row(
            modifier = Modifier.padding(start = Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width the close button leaves, and the text wraps
            // within it. Each placeholder in the text is looked up by its id in inlineContent.
            Text(
                text = text,
                inlineContent = inlineContent,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                modifier = Modifier.weight(1f).padding(vertical = Spacing.sm),
            )
            // Dismissing only calls back; nothing in the card changes by itself.
            IconButton(onClick = onDismiss) {
                Icon(Icons.Rounded.Close, contentDescription = "Dismiss")
            }
        }
    }
}

package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddLocationAlt
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp

import com.mineren.evsaren.ui.resources.stringRes

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.places_hint_add_place
import evsaren.compose_ui.generated.resources.places_hint_auto_checkins
import evsaren.compose_ui.generated.resources.places_hint_prompted_checkins

/**
 * Inline-glyph expansion for translatable hint strings. A string containing the `%s` marker is split at that
 * marker, and a glyph drawn via [InlineTextContent] is placed between the translated halves, so the icon
 * position stays correct in every locale.
 */
private val inlineGlyphSize = 16.sp

@Composable
public fun addPlaceHintContent(): Pair<AnnotatedString, Map<String, InlineTextContent>> =
    inlineHintContent(
        template = stringRes(Res.string.places_hint_add_place),
        id = "pin",
        alternateText = "[pin]",
    ) {
        // fillMaxSize makes the icon fill the placeholder box instead of using its own default
        // size.
        Icon(Icons.Rounded.AddLocationAlt, contentDescription = null, Modifier.fillMaxSize())
    }

@Composable
public fun autoCheckinHintContent(): Pair<AnnotatedString, Map<String, InlineTextContent>> =
    settingsHintContent(stringRes(Res.string.places_hint_auto_checkins))

@Composable
public fun promptedCheckinHintContent(): Pair<AnnotatedString, Map<String, InlineTextContent>> =
    settingsHintContent(stringRes(Res.string.places_hint_prompted_checkins))

/**
 * Both check-in hints share the settings glyph and id; only their translated template differs.
 */
@Composable
private fun settingsHintContent(template: String): Pair<AnnotatedString, Map<String, InlineTextContent>> =
    inlineHintContent(
        template = template,
        id = "settings",
        alternateText = "[settings]",
    ) {
        Icon(Icons.Rounded.Settings, contentDescription = null, Modifier.fillMaxSize())
    }

/**
 * Splits [template] at the `%s` marker, appends [glyph] (via the [id] inline placeholder) at the split point, and
 * returns the prepared `(AnnotatedString, inlineContent)` pair. When [template] does not contain `%s`, the glyph
 * is appended after the whole text.
 */
@Composable
private fun inlineHintContent(
    template: String,
    id: String,
    alternateText: String,
    glyph: @Composable () -> Unit,
): Pair<AnnotatedString, Map<String, InlineTextContent>> {
    val text = buildAnnotatedString {
        // limit = 2 splits only at the first `%s`, so any later `%s` stays literal in the second
        // half. With no marker, or an empty template, only one part comes back and the glyph ends
        // the text.
        val parts = template.split("%s", limit = 2)
        append(parts[0])
        // The alternate text shows in place of the glyph when the caller's inline-content map has
        // no entry for id.
        appendInlineContent(id, alternateText)
        if (parts.size > 1) append(parts[1])
    }
    // The key must equal the id passed to appendInlineContent above, or the glyph never renders.
    // The placeholder is a 16.sp square centred on the text line.
    val inline = mapOf(
        id to InlineTextContent(
            placeholder = Placeholder(inlineGlyphSize, inlineGlyphSize, PlaceholderVerticalAlign.Center),
            children = { glyph() },
        ),
    )
    return text to inline
}

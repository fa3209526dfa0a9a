/*
 * Small stateless composables for the submit screen: a full-screen centred message, a pill
 * counting down the time left, and the list of zones a submission is shared with. Each one draws
 * only what it is passed. CountdownPill holds no timer, so the caller must recompose it with a
 * fresh remainingMs for the time to move.
 */
package com.mineren.evsaren.features.submit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.mineren.evsaren.domain.models.Zone
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Spacing

/** A single message centred on the screen, shown while submitting is not possible. */
@Composable
internal fun SubmitCenteredMessage(text: String) {
    // fillMaxSize with Center puts the text in the middle of whatever space the caller gives, and
    // the padding keeps long text off the edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(Spacing.lg),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Pill with the label and the time left as m:ss, e.g. 360_000 ms reads "6:00". A negative
 * remainder shows as 0:00.
 */
@Composable
internal fun CountdownPill(expiresInLabel: String, remainingMs: Long) {
    // Integer division truncates, so 59_999 ms shows 0:59, not 1:00. coerceAtLeast turns, for
    // example, -5_000 ms (-5 s) into 0.
    val totalSeconds = (remainingMs / 1000).coerceAtLeast(0)
    // Minutes do not roll over into hours, and seconds are zero-padded: 3_725 s gives 62 minutes
    // and 5 seconds, read as "62:05".
    val time = "${totalSeconds / 60}:${(totalSeconds % 60).toString().padStart(2, '0')}"
    // CornerRadius.full rounds both ends so the surface reads as a pill.
    Surface(
        shape = RoundedCornerShape(CornerRadius.full),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = Spacing.md, vertical = Spacing.xxs),
            horizontalArrangement = Arrangement.spacedBy(Spacing.xxs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = expiresInLabel,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            // Only the time is bold, so it stands out from the label beside it.
            Text(
                text = time,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
}

/** The label over the names of the zones a submission goes to, one per line. */
@Composable
internal fun SharedWithZones(label: String, zones: List<Zone>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(Spacing.md))
        // The label is dimmed to 60% alpha of onBackground, so the zone names read as the main
        // content.
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        )
        // An empty list leaves only the spacer and the label, with no names under them.
        zones.forEach { zone ->
            Text(
                text = zone.name,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}

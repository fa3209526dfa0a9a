package com.mineren.evsaren.features.zonelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mineren.evsaren.domain.models.ZoneWithKeyStatus
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.landing_create_zone
import evsaren.compose_ui.generated.resources.landing_join_zone
import evsaren.compose_ui.generated.resources.landing_loading
import evsaren.compose_ui.generated.resources.landing_my_zones
import evsaren.compose_ui.generated.resources.landing_whats_a_zone
import evsaren.compose_ui.generated.resources.landing_zone_explanation

@Composable
fun ZoneListScreen(component: ZoneListComponent, modifier: Modifier = Modifier) {
    val uiState by component.uiState.collectAsState()

    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                modifier = Modifier
                    .widthIn(max = Sizes.contentMaxWidth)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(Spacing.lg),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = stringRes(Res.string.landing_my_zones),
                    style = MaterialTheme.typography.headlineMedium,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(Spacing.lg))

                when {
                    uiState.isLoading -> {
                        CircularProgressIndicator(modifier = Modifier.size(Sizes.progressMedium))
                        Spacer(modifier = Modifier.height(Spacing.sm))
                        Text(
                            text = stringRes(Res.string.landing_loading),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // With no zones yet, the screen explains what a zone is above the two actions.
                    uiState.zones.isEmpty() -> {
                        Text(
                            text = stringRes(Res.string.landing_whats_a_zone),
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onBackground,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(Spacing.xs))
                        Text(
                            text = stringRes(Res.string.landing_zone_explanation),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    else -> uiState.zones.forEach { zoneWithKey ->
                        ZoneRow(
                            zoneWithKey = zoneWithKey,
                            onClick = { component.onZoneSelected(zoneWithKey.zone.id) },
                        )
                        Spacer(modifier = Modifier.height(Spacing.sm))
                    }
                }

                uiState.error?.let { error ->
                    Spacer(modifier = Modifier.height(Spacing.md))
                    Text(
                        text = error,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                Spacer(modifier = Modifier.height(Spacing.xl))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                ) {
                    OutlinedButton(
                        onClick = component::onJoinZoneClick,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(stringRes(Res.string.landing_join_zone))
                    }
                    Button(
                        onClick = component::onCreateZoneClick,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(stringRes(Res.string.landing_create_zone))
                    }
                }
            }
        }
    }
}

/**
 * One zone. A zone whose key has not arrived yet shows a lock; opening it leads to the waiting
 * screen instead of the zone.
 */
@Composable
private fun ZoneRow(zoneWithKey: ZoneWithKeyStatus, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(CornerRadius.lg),
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
    ) {
        Row(
            modifier = Modifier.padding(Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = zoneWithKey.zone.name,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                zoneWithKey.zone.description?.takeIf { it.isNotBlank() }?.let { description ->
                    Spacer(modifier = Modifier.height(Spacing.xxs))
                    Text(
                        text = description,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        maxLines = 2,
                    )
                }
            }
            if (zoneWithKey.decryptedKey == null) {
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = "Waiting for key",
                    tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    modifier = Modifier.size(Sizes.iconSmall),
                )
            }
        }
    }
}

/*
 * Serializable configuration holding a DecryptedZoneKey for the zone main panel.
 */
package com.mineren.evsaren.features.zone

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import kotlinx.serialization.Serializable

@Serializable
data class ZoneMainPanelConfig(
    val zoneKey: DecryptedZoneKey,
)

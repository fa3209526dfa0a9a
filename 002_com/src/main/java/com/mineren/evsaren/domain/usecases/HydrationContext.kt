/*
 * Groups a decrypted zone key, string-keyed settings and comment counts, and timeline entity data
 * into one value with read-only properties.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.UserZoneSettings

internal data class HydrationContext(
    val zoneKey: DecryptedZoneKey,
    val settingsMap: Map<String, UserZoneSettings>,
    val entityData: TimelineEntityData,
    val commentCounts: Map<String, Int>,
)

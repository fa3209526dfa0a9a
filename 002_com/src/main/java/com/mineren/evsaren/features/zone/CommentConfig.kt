/*
 * Bundles a decrypted zone key with a timeline item id in a serializable config.
 */
package com.mineren.evsaren.features.zone

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The timeline item is skipped when serializing, so a decoded copy has it as null and keeps only
 * its id.
 */
@Serializable
data class CommentConfig(
    val zoneKey: DecryptedZoneKey,
    val timelineItemId: String,
    @Transient
    val timelineItem: TimelineItem? = null,
)

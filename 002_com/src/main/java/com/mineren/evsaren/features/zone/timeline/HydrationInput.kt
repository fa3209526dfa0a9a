/*
 * Carries the inputs of timeline hydration together as one value.
 */
package com.mineren.evsaren.features.zone.timeline

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.usecases.TimelineEntityData

/**
 * Both maps use String keys. Being a data class, it compares by value.
 */
internal data class HydrationInput(
    val entries: List<LocalTimelineEntry>,
    val entityData: TimelineEntityData,
    val settingsMap: Map<String, UserZoneSettings>,
    val commentCounts: Map<String, Int>
)

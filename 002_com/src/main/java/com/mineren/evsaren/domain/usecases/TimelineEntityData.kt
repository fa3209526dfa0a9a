package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.Note
import com.mineren.evsaren.domain.models.PoiCheckIn
import com.mineren.evsaren.domain.models.PointOfInterest

/**
 * Entity data for timeline construction.
 * All maps are keyed by entity ID.
 */
data class TimelineEntityData(
    val candiesById: Map<String, Candy> = emptyMap(),
    val checkInsById: Map<String, PoiCheckIn> = emptyMap(),
    val poisById: Map<String, PointOfInterest> = emptyMap(),
    val notesById: Map<String, Note> = emptyMap()
)

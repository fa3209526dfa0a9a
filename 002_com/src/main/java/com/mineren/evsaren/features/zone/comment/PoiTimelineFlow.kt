package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.usecases.TimelineEntityData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Pairs one [checkIn] with each value of its POI [source] as [TimelineEntityData]. */
class PoiTimelineFlow(
    private val source: Flow<LocalPointOfInterest?>,
    private val checkIn: LocalPoiCheckIn,
) : Flow<TimelineEntityData> {
    override suspend fun collect(collector: FlowCollector<TimelineEntityData>) {
        // A missing POI still emits the check-in, with an empty POI map.
        source.collect { poi ->
            collector.emit(
                TimelineEntityData(
                    checkInsById = mapOf(checkIn.id to checkIn.toDomain()),
                    poisById = poi?.let { mapOf(it.id to it.toDomain()) }.orEmpty(),
                ),
            )
        }
    }
}

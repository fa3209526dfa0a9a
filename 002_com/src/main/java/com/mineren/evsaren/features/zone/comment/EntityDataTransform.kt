/*
 * Turns one optional check-in into a stream of timeline data. With a check-in, it follows the
 * stored point of interest through PoiTimelineFlow. Without one, it emits a single empty
 * TimelineEntityData.
 */
package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.domain.usecases.TimelineEntityData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Transforms a [LocalPoiCheckIn]? upstream into [TimelineEntityData] by observing POI details. */
class EntityDataTransform(
    private val component: CommentComponentImpl,
) {
    suspend operator fun invoke(
        collector: FlowCollector<TimelineEntityData>,
        checkIn: LocalPoiCheckIn?,
    ) {
        collector.emitAll(
            if (checkIn != null) {
                val poiFlow =
                    component.deps.localDatabase
                        .observePointOfInterest(checkIn.poiId)
                PoiTimelineFlow(poiFlow, checkIn)
            } else {
                // A null check-in yields exactly one empty value, after which this call returns.
                flowOf(TimelineEntityData())
            },
        )
    }
}

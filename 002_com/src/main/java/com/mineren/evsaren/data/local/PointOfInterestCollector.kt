package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.PointOfInterest

/**
 * Forwards every value, null included, to the wrapped collector converted, without dropping
 * it.
 */
class PointOfInterestCollector(
    private val downstream: FlowCollector<LocalPointOfInterest?>
): FlowCollector<PointOfInterest?> {
    override suspend fun emit(value: PointOfInterest?) {
        // A null value skips toLocal and is still emitted as null, not dropped.
        value?.toLocal().let { downstream.emit(it) }
    }
}

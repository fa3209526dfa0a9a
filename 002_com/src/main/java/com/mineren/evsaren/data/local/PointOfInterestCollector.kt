package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every value, null included, to the wrapped collector without transforming or dropping
 * it.
 */
internal class PointOfInterestCollector<T>(
    private val flowCollector: FlowCollector<LocalPointOfInterest?>,
) : FlowCollector<LocalPointOfInterest?> {
    override suspend fun emit(value: LocalPointOfInterest?) = flowCollector.emit(value)
}

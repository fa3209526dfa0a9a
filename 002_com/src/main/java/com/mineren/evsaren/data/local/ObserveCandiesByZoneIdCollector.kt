package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import kotlinx.coroutines.flow.FlowCollector

private class ObserveCandiesByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalCandy>>
) : FlowCollector<List<LocalCandy>> {
    /**
     * Empty lists are forwarded too, so downstream also sees emissions that carry no candies.
     */
    override suspend fun emit(candyId: List<LocalCandy>) {
        return downstream.emit(value = candyId)
    }
}

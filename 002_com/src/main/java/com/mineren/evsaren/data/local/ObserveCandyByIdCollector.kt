package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import kotlinx.coroutines.flow.FlowCollector

private class ObserveCandyByIdCollector<T>(
    private val downstream: FlowCollector<LocalCandy?>
) : FlowCollector<LocalCandy?> {
    /**
     * A null emission is forwarded as null, so callers must handle an absent candy.
     */
    override suspend fun emit(candyId: LocalCandy?) {
        return downstream.emit(value = candyId)
    }
}

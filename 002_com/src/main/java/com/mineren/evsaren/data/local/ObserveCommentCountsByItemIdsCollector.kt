package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

private class ObserveCommentCountsByItemIdsCollector<T>(
    private val downstream: FlowCollector<Map<String, Int>>
) : FlowCollector<Map<String, Int>> {
    /**
     * The count map is forwarded whole, and keys absent from it are not filled in.
     */
    override suspend fun emit(itemId: Map<String, Int>) {
        return downstream.emit(value = itemId)
    }
}

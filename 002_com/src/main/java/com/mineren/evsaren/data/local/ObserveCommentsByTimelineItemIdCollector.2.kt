package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.Comment

import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each comment list with the mappers' toLocal, keeping row order.
 */
class ObserveCommentsByTimelineItemIdCollector(
    private val downstream: FlowCollector<List<LocalComment>>,
) : FlowCollector<List<Comment>> {
    override suspend fun emit(value: List<Comment>) {
        downstream.emit(value.map { it.toLocal() })
    }
}

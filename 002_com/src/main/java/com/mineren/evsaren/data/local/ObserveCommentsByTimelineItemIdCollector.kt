package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalComment
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.Comment

/**
 * Converts each comment list with the mappers' toLocal, keeping row order.
 * Comment lists reach downstream unchanged, in whatever order the upstream produced them.
 */
class ObserveCommentsByTimelineItemIdCollector(
    private val downstream: FlowCollector<List<LocalComment>>,
) : FlowCollector<List<Comment>> {
    override suspend fun emit(value: List<Comment>) {
        downstream.emit(value.map { it.toLocal() })
    }
}

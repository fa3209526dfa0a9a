/*
 * Adapts a flow of database Comment lists into a flow of LocalComment lists by wrapping each
 * downstream collector in ObserveCommentsByTimelineItemIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.db.Comment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveCommentsByTimelineItemIdFlow(
    private val flow: Flow<List<Comment>>,
) : Flow<List<LocalComment>> {

    override suspend fun collect(collector: FlowCollector<List<LocalComment>>) {
        // Each collect call subscribes to the wrapped flow anew, so nothing is queried until a
        // consumer collects.
        flow.collect(ObserveCommentsByTimelineItemIdCollector(collector))
    }
}

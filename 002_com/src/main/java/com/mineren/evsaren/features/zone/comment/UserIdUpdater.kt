/*
 * Collects user IDs into the component's UI state, storing each one as currentUserId and leaving
 * the other fields unchanged.
 */
package com.mineren.evsaren.features.zone.comment

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UserIdUpdater(
    private val component: CommentComponentImpl,
) : FlowCollector<String> {
    override suspend fun emit(userId: String) {
        component._uiState.update { it.copy(currentUserId = userId) }
    }
}

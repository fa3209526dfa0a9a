/*
 * Collects UI comment lists into the component's UI state, replacing the comments field each time
 * while keeping the other fields.
 */
package com.mineren.evsaren.features.zone.comment

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UiCommentsUpdater(
    private val component: CommentComponentImpl,
) : FlowCollector<List<UIComment>> {
    override suspend fun emit(uiComments: List<UIComment>) {
        component._uiState.update { it.copy(comments = uiComments) }
    }
}

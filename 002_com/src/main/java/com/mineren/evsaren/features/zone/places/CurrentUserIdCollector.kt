/*
 * Copies each user id emitted by the collected flow, null included, into currentUserId on the
 * component's shared _uiState.
 */
package com.mineren.evsaren.features.zone.places

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CurrentUserIdCollector(
    private val component: DefaultPlacesComponent,
) : FlowCollector<String?> {
    override suspend fun emit(
        value: String?,
    ) {
        component._uiState.update { it.copy(currentUserId = value) }
    }
}

/*
 * Stores each emitted set of taken numbers as the UI state's takenColors, replacing the previous
 * set wholesale.
 */
package com.mineren.evsaren.features.zone.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TakenNumbersCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<Set<Int>> {
    override suspend fun emit(value: Set<Int>) {
        val taken = value
        owner._uiState.update { it.copy(takenColors = taken) }
    }
}

/*
 * Converts every candy in each upstream list with toLocal and emits the resulting list downstream,
 * keeping order; empty lists pass through.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Candy

class ObserveCandiesByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalCandy>>,
) : FlowCollector<List<Candy>> {
    override suspend fun emit(value: List<Candy>) {
        downstream.emit(value.map { it.toLocal() })
    }
}

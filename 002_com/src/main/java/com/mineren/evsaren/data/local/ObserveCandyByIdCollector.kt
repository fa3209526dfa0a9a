/*
 * Converts a single observed candy with toLocal; a null candy skips the conversion, and null is
 * emitted downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Candy

class ObserveCandyByIdCollector(
    private val downstream: FlowCollector<LocalCandy?>,
) : FlowCollector<Candy?> {
    override suspend fun emit(value: Candy?) {
        downstream.emit(value?.toLocal())
    }
}

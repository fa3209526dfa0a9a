/*
 * Adapts a LocalCandy collector to receive Candy rows, converting each emitted value before
 * passing it on.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.db.Candy
import kotlinx.coroutines.flow.FlowCollector

internal class LatestCandyCollector(
    private val downstream: FlowCollector<LocalCandy?>,
) : FlowCollector<Candy?> {
    override suspend fun emit(value: Candy?) {
        // A null row is forwarded as null without calling toLocal.
        downstream.emit(value?.toLocal())
    }
}

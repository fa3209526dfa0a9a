package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.db.Candy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] wrapper that maps the DB-backed flow of nullable [Candy] rows into nullable [LocalCandy].
 *
 * `null` rows propagate unchanged (a `null` means "no row yet").
 */
internal class LatestCandyFlow(
    private val source: Flow<Candy?>,
) : Flow<LocalCandy?> {
    /**
     * Each collect call subscribes to source anew, so separate collectors never share state or
     * emissions.
     */
    override suspend fun collect(collector: FlowCollector<LocalCandy?>) {
        source.collect(LatestCandyCollector(collector))
    }
}

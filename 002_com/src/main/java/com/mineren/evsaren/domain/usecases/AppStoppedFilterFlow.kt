/*
 * Filters a Boolean flow: each collect wraps the downstream collector so that only true values
 * reach it.
 */
package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppStoppedFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AppStoppedFilterCollector(collector))
    }
}

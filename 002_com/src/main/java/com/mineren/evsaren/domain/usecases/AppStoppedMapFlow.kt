/*
 * Exposes a lifecycle-state flow as a Boolean flow that is true for Stopped; each collect
 * subscribes to the source again and maps every state.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppStoppedMapFlow(
    private val source: Flow<AppLifecycleState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AppStoppedMapCollector(collector))
    }
}

/*
 * Maps each lifecycle state to true when it is Stopped and to false otherwise, emitting one
 * Boolean per state received.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import kotlinx.coroutines.flow.FlowCollector

class AppStoppedMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AppLifecycleState> {
    override suspend fun emit(value: AppLifecycleState) {
        downstream.emit(value is AppLifecycleState.Stopped)
    }
}

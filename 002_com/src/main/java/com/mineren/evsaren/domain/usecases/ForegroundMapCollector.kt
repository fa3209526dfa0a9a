/*
 * Maps each lifecycle state to whether the app counts as foreground: Started or Resumed give true,
 * and every other state gives false.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.lifecycle.AppLifecycleState
import kotlinx.coroutines.flow.FlowCollector

class ForegroundMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AppLifecycleState> {
    override suspend fun emit(value: AppLifecycleState) {
        downstream.emit(value is AppLifecycleState.Started || value is AppLifecycleState.Resumed)
    }
}

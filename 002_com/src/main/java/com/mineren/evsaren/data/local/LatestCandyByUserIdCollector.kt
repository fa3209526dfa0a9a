/*
 * Hands each LocalCandy, null included, unchanged to the wrapped collector, and suspends until the
 * downstream emit returns.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import kotlinx.coroutines.flow.FlowCollector

internal class LatestCandyByUserIdCollector<T>(
    private val flowCollector: FlowCollector<LocalCandy?>,
) : FlowCollector<LocalCandy?> {
    override suspend fun emit(value: LocalCandy?) = flowCollector.emit(value)
}

/*
 * Passes only true values to the downstream collector and silently drops every false value.
 */
package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.FlowCollector

class AppStoppedFilterCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}

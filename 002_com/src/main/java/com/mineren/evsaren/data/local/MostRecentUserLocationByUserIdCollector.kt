/*
 * Passes each LocalUserLocation, null included, unchanged to the wrapped collector, so an absent
 * location reaches downstream as null.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.FlowCollector

internal class MostRecentUserLocationByUserIdCollector<T>(
    private val flowCollector: FlowCollector<LocalUserLocation?>,
) : FlowCollector<LocalUserLocation?> {
    override suspend fun emit(value: LocalUserLocation?) = flowCollector.emit(value)
}

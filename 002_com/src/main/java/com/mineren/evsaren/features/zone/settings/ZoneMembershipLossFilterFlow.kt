package com.mineren.evsaren.features.zone.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the `false` validity values of [upstream], i.e. the moments
 * the user lost zone membership or the zone key.
 */
class ZoneMembershipLossFilterFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A `true` value is dropped, so collectors see only losses, and each repeated `false`
        // passes through.
        upstream.collect { isValid ->
            if (!isValid) {
                collector.emit(false)
            }
        }
    }
}

/*
 * Turns a meta device key result into emissions for a flow collector. An Unavailable result emits
 * nothing and completes at once. An Available result follows the current user's zones and passes
 * each zone emission, along with that same result, to MissingZoneKeysLatestTransform.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * transformLatest cancels the block still running for an older zone emission as soon as a newer
 * zone list arrives, so only the latest zones are processed.
 */
internal class WatchForMissingZoneKeysTransform(
    private val useCases: ZoneKeyRequestUseCasesImpl,
) {
    // Without a meta device key nothing is watched; otherwise the current user's zones are followed.
    suspend fun transform(
        collector: FlowCollector<Any?>,
        metaDeviceKeyResult: MetaDeviceKeyResult,
    ) = collector.emitAll(
        when (metaDeviceKeyResult) {
            is MetaDeviceKeyResult.Unavailable -> emptyFlow()
            is MetaDeviceKeyResult.Available ->
                useCases.userZoneRepository.observeCurrentUserZones().transformLatest(
                    MissingZoneKeysLatestTransform(
                        useCases = useCases,
                        metaDeviceKeyResult = metaDeviceKeyResult,
                    ),
                )
        },
    )
}

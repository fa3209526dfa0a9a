/*
 * Emits, for a user id, true only while that user is a member of the component's zone and the
 * zone's decrypted key is non-null. Each new membership value cancels the previous key observation
 * and starts a new one.
 */
package com.mineren.evsaren.features.zone.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class ZoneMembershipLossFlatMapLatest(
    private val component: DefaultZoneSettingsComponent,
) : suspend (FlowCollector<Boolean>, String) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        userId: String,
    ) {
        // Valid only while the user is a zone member and the zone key is decrypted.
        val validity =
            component.deps.userZoneRepository
                .observeUserInZone(userId, component.zoneId)
                .transformLatest { isMember ->
                    emitAll(
                        component.deps.decryptedZoneKeyRepository
                            .observeDecryptedZoneKey(component.zoneId)
                            .map { key -> isMember && key != null },
                    )
                }
        // Suspends while validity runs, forwarding every combined value to the collector, repeated
        // values included.
        collector.emitAll(validity)
    }
}

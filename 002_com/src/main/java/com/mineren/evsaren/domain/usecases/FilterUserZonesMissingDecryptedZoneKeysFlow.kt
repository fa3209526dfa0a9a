/*
 * Emits, once per upstream map of decrypted keys by zone id, the user zones whose zone id is
 * missing from that map. The zones keep their list order, and an empty map yields every zone.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterUserZonesMissingDecryptedZoneKeysFlow(
    private val upstream: Flow<Map<String, DecryptedZoneKey>>,
    private val userZones: List<UserZone>,
) : Flow<List<UserZone>> {
    override suspend fun collect(collector: FlowCollector<List<UserZone>>) {
        // Nothing runs until this flow is collected, and each upstream emission produces exactly
        // one filtered list.
        upstream.collect { map ->
            // Keep only the zones that have no decrypted key yet
            collector.emit(userZones.filter { !map.containsKey(it.zoneId) })
        }
    }
}

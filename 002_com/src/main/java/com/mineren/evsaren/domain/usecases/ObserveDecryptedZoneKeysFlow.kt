/*
 * Pairs each approvable key request with the decrypted key stored under its zone id, and emits a
 * new request-to-key map whenever upstream emits. Requests whose zone has no key are dropped.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveDecryptedZoneKeysFlow(
    private val upstream: Flow<Map<String, DecryptedZoneKey>>,
    private val approvableRequests: List<ZoneKeyRequest>,
) : Flow<Map<ZoneKeyRequest, DecryptedZoneKey>> {
    override suspend fun collect(collector: FlowCollector<Map<ZoneKeyRequest, DecryptedZoneKey>>) {
        // If no request matches, an empty map is emitted. Equal requests collapse into one entry
        // because toMap keeps the last pair for a duplicate key.
        upstream.collect { map ->
            collector.emit(
                approvableRequests.mapNotNull { request ->
                    map[request.zoneId]?.let { request to it }
                }.toMap()
            )
        }
    }
}

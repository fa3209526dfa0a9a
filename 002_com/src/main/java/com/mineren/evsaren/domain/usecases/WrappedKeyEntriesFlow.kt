/*
 * Turns a flow of maps from zone key requests to decrypted zone keys into a flow of wrapped key
 * entry lists, one list for each source map. The wrapping for each map is handed to
 * WrappedKeyEntryCollector, which gets the recipient device keys and the approving device and key.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.rpc.WrappedKeyEntry
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WrappedKeyEntriesFlow(
    private val source: Flow<Map<ZoneKeyRequest, DecryptedZoneKey>>,
    private val recipientDeviceKeys: Map<String, DeviceKey>,
    private val useCases: ZoneKeyRequestUseCasesImpl,
    private val device: Device,
    private val deviceKey: DeviceKey,
) : Flow<List<WrappedKeyEntry>> {
    /**
     * The flow is cold: each collect starts a new collection of source with a fresh collector, so
     * the wrapping runs again for every subscriber.
     */
    override suspend fun collect(collector: FlowCollector<List<WrappedKeyEntry>>) {
        source.collect(
            WrappedKeyEntryCollector<Map<ZoneKeyRequest, DecryptedZoneKey>>(
                collector = collector,
                recipientDeviceKeys = recipientDeviceKeys,
                useCases = useCases,
                device = device,
                deviceKey = deviceKey,
            ),
        )
    }
}

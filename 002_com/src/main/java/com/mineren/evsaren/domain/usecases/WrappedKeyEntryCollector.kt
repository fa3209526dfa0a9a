/*
 * Takes maps from zone key requests to decrypted zone keys and wraps each key with the requesting
 * device's transport key, signing on behalf of the approving device and its key. The entries that
 * survive are sent downstream as one list per incoming map. A request is dropped if its device key
 * is not known or if no wrapped result is produced.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.rpc.WrappedKeyEntry
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

internal class WrappedKeyEntryCollector<T>(
    private val collector: FlowCollector<List<WrappedKeyEntry>>,
    private val recipientDeviceKeys: Map<String, DeviceKey>,
    private val useCases: ZoneKeyRequestUseCasesImpl,
    private val device: Device,
    private val deviceKey: DeviceKey,
) : FlowCollector<Map<ZoneKeyRequest, DecryptedZoneKey>> {

    // Wraps each decrypted zone key for the requesting device; requests whose
    // device has no known transport key are skipped.
    override suspend fun emit(value: Map<ZoneKeyRequest, DecryptedZoneKey>) {
        // One list is emitted for each incoming map, even when it is empty. For example, take
        // three requests where one names a deviceKeyId missing from recipientDeviceKeys and one
        // names a key without a transport key: they yield a list with a single entry.
        collector.emit(
            value.mapNotNull { (request, decryptedZoneKey) ->
                val recipientDeviceKey = recipientDeviceKeys[request.deviceKeyId]
                    ?: return@mapNotNull null
                // The elvis drops the entry whenever the let chain yields null, which includes a
                // missing transport key, so such a request is skipped and the rest of the map is
                // still processed.
                val wrappedForDevice =
                    recipientDeviceKey.transportKey?.let { recipientDeviceTransportKey ->
                        useCases.zoneKeyManager.wrapZoneKeyForDevice(
                            zoneKey = decryptedZoneKey,
                            recipientDeviceTransportKey = recipientDeviceTransportKey,
                            approvingDevice = device,
                            approvingDeviceKey = deviceKey,
                        )
                    } ?: return@mapNotNull null
                // approvedByDeviceKeyId holds the approving device's key id, not the recipient's,
                // and requestId ties the entry back to its request.
                WrappedKeyEntry(
                    requestId = request.id,
                    wrappedKeyBase64 = wrappedForDevice,
                    approvedByDeviceKeyId = deviceKey.id,
                )
            },
        )
    }
}

/*
 * Turns a meta device key result into a stream of wrapped key entries for zone key requests from
 * the meta device's own user, and auto-approves each non-empty batch as it is produced. The chain
 * runs from the repository's request stream through membership filtering and recipient device
 * lookup to the decrypted zone keys, joined with flatMapLatest. Each new upstream emission
 * therefore cancels the inner flows built from the previous one. An unavailable key gives a flow
 * that completes without emitting.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.rpc.WrappedKeyEntry
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class WatchAndApproveZoneKeyRequestsForExistingMembersFlatMapLatest(
    private val useCases: ZoneKeyRequestUseCasesImpl,
) {
    suspend operator fun invoke(metaDeviceKeyResult: MetaDeviceKeyResult): Flow<List<WrappedKeyEntry>> {
        return when (metaDeviceKeyResult) {
            is MetaDeviceKeyResult.Unavailable -> emptyFlow()
            is MetaDeviceKeyResult.Available -> {
                // The device and its key are read once per call, so a changed meta device key
                // needs a new invoke call to take effect.
                val metaDevice = metaDeviceKeyResult.metaDeviceKey.device
                val metaDeviceKey = metaDeviceKeyResult.metaDeviceKey.deviceKey

                useCases.zoneKeyRequestRepository.observeZoneKeyRequests()
                    // Only care about requests for our user
                    .map { allRequests -> allRequests.filter { it.userId == metaDevice.userId } }
                    .flatMapLatest { zoneKeyRequests ->
                        useCases.filterRequestsByExistingMembership(zoneKeyRequests)
                            .flatMapLatest { approvableRequests ->
                                useCases.observeRecipientDevicesForZoneKeyRequests(
                                    approvableRequests
                                )
                                    .flatMapLatest { recipientDeviceKeys ->
                                        WrappedKeyEntriesFlow(
                                            useCases.observeDecryptedZoneKeys(
                                                approvableRequests,
                                                metaDevice.userId
                                            ),
                                            // Devices with no known key have nothing to wrap for.
                                            recipientDeviceKeys.mapNotNull { (id, key) -> key?.let { id to it } }.toMap(),
                                            useCases,
                                            metaDevice,
                                            metaDeviceKey
                                        )
                                            // Approve the pending requests whenever there are keys wrapped for them
                                            .onEach {
                                                // Empty lists still flow downstream but skip the
                                                // approval call. Because onEach runs before the
                                                // value is emitted, an exception from the approval
                                                // ends the returned flow.
                                                if (it.isNotEmpty()) {
                                                    useCases.zoneKeyRequestRepository.autoApproveZoneKeyRequestsForExistingMembers(
                                                        it
                                                    )
                                                }
                                            }
                                    }
                            }
                    }
            }
        }
    }
}

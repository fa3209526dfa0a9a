/*
 * Runs two background watches over the current meta device key, both launched from start() into
 * the injected IO scope. One hands each new meta device key to WatchForMissingZoneKeysTransform;
 * the other hands it to WatchAndApproveZoneKeyRequestsForExistingMembersFlatMapLatest and follows
 * the flow it returns. The helper functions build flows that filter zones and requests against
 * live repository data, resolve recipient device keys and pick decrypted zone keys. Members marked
 * internal can be reached from elsewhere in the module.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import com.mineren.evsaren.domain.models.UserZone
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class ZoneKeyRequestUseCasesImpl(
    internal val zoneKeyRequestRepository: ZoneKeyRequestRepository,
    private val deviceKeyRepository: DeviceKeyRepository,
    internal val userZoneRepository: UserZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    internal val zoneKeyManager: ZoneKeyManager,
    private val ioScope: CoroutineScope,
) : ZoneKeyRequestUseCases {
    /**
     * Each call launches two new collectors in ioScope and keeps no Job, so they stop only when
     * that scope is cancelled.
     */
    override fun start() {
        watchForMissingZoneKeys()

        watchAndApproveZoneKeyRequestsForExistingMembers()
    }

    /**
     * The result re-emits whenever the user's decrypted keys change, because it is built on that
     * repository flow.
     */
    internal fun filterUserZonesMissingDecryptedZoneKeys(
        userZones: List<UserZone>,
        userId: String,
    ): Flow<List<UserZone>> = FilterUserZonesMissingDecryptedZoneKeysFlow(
        upstream = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId),
        userZones = userZones,
    )

    /**
     * Each new meta device key cancels the watch for the previous one; without one nothing is
     * watched. Zones of the current user that lack a decrypted key get a key request.
     */
    private fun watchForMissingZoneKeys() {
        // The Job from launchIn is discarded, so this watch ends only with ioScope.
        deviceKeyRepository.currentMetaDeviceKey
            .transformLatest<MetaDeviceKeyResult, Any?> { metaDeviceKeyResult ->
                WatchForMissingZoneKeysTransform(this@ZoneKeyRequestUseCasesImpl).transform(this, metaDeviceKeyResult)
            }
            .launchIn(ioScope)
    }

    private fun watchAndApproveZoneKeyRequestsForExistingMembers() {
        // Inside the lambda, this is the use-case instance. flatMapLatest drops the flow built for
        // the previous key as soon as a new key arrives.
        deviceKeyRepository.currentMetaDeviceKey
            .flatMapLatest { metaDeviceKeyResult ->
                WatchAndApproveZoneKeyRequestsForExistingMembersFlatMapLatest(this)(metaDeviceKeyResult)
            }
            .launchIn(ioScope)
    }

    internal fun filterRequestsByExistingMembership(
        requests: List<ZoneKeyRequest>
    ): Flow<List<ZoneKeyRequest>> {
        // combine emits only after every membership flow has emitted once, then again on any
        // change. Requests keep their input order. With an empty list, combine emits nothing.
        return combine(
            requests.map { request ->
                userZoneRepository.observeUserInZone(
                    userId = request.userId,
                    zoneId = request.zoneId
                ).map { isInZone ->
                    if (isInZone) request else null
                }
            }
        ) { results ->
            results.filterNotNull()
        }
    }

    internal fun observeRecipientDevicesForZoneKeyRequests(
        approvableRequests: List<ZoneKeyRequest>,
    ): Flow<Map<String, DeviceKey?>> {
        // Requests that share a deviceKeyId collapse into one map entry. find takes the first
        // observed key with that id. As with the membership filter, an empty list gives no
        // emission.
        return combine(
            approvableRequests.map { request ->
                deviceKeyRepository.observeDeviceKey(request.deviceKeyId)
            }
        ) { deviceKeysByZone ->
            approvableRequests.associate { request ->
                val recipientDeviceKey = deviceKeysByZone.find { it?.id == request.deviceKeyId }
                // The value is null when no observed key's id matches the request's
                // deviceKeyId.
                Pair(request.deviceKeyId, recipientDeviceKey)
            }
        }
    }

    /**
     * The map is keyed by the request itself. Requests whose zone has no decrypted key for this
     * user are left out.
     */
    internal fun observeDecryptedZoneKeys(
        approvableRequests: List<ZoneKeyRequest>,
        userId: String,
    ): Flow<Map<ZoneKeyRequest, DecryptedZoneKey>> = ObserveDecryptedZoneKeysFlow(
        upstream = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId),
        approvableRequests = approvableRequests,
    )
}

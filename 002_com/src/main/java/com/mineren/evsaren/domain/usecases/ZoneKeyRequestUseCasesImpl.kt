package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.DeviceKey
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

class ZoneKeyRequestUseCasesImpl(
    internal val zoneKeyRequestRepository: ZoneKeyRequestRepository,
    private val deviceKeyRepository: DeviceKeyRepository,
    internal val userZoneRepository: UserZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    internal val zoneKeyManager: ZoneKeyManager,
    private val ioScope: CoroutineScope,
) : ZoneKeyRequestUseCases {
    /**
     * Each call launches two more independent collectors in ioScope, so calling this twice runs
     * each watcher twice.
     */
    override fun start() {
        watchForMissingZoneKeys()

        watchAndApproveZoneKeyRequestsForExistingMembers()
    }

    internal fun filterUserZonesMissingDecryptedZoneKeys(
        userZones: List<UserZone>,
        userId: String,
    ): Flow<List<UserZone>> = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId)
        .map { decryptedKeys ->
            val userZoneIdsWithKeys = decryptedKeys.map { it.zoneId }.toSet()
            // A zone counts as missing a key when no decrypted key for this user has its zoneId.
            // The list is recomputed whenever the user's decrypted keys change.
            userZones.filter { it.zoneId !in userZoneIdsWithKeys }
        }

    /**
     * The outer flatMapLatest cancels the whole chain and rebuilds it for the new userId whenever
     * the current meta device key changes.
     */
    private fun watchForMissingZoneKeys() {
        deviceKeyRepository.getCurrentMetaDeviceKey()
            .flatMapLatest { currentMetaDeviceKey ->
                userZoneRepository.observeUserZones(userId = currentMetaDeviceKey.userId)
                    .flatMapLatest { userZones ->
                        filterUserZonesMissingDecryptedZoneKeys(
                            userZones = userZones,
                            userId = currentMetaDeviceKey.userId
                        )
                    }
                    .flatMapLatest { zonesMissingKeys ->
                        zonesMissingKeys.mapProgressively { userZone ->
                            // Request the zone key from the zone's members once any are known
                            userZoneRepository.observeUserZoneProfilesByUserZone(userZone)
                                .progressiveMapLatest { profiles, emit ->
                                    if (profiles.any()) {
                                        discardAllSideEffects {
                                            zoneKeyManager.requestZoneKey(
                                                currentMetaDeviceKey = currentMetaDeviceKey,
                                                userZone = userZone,
                                                recipientProfiles = profiles
                                            )
                                        }
                                    }
                                }
                        }
                    }
            }
            .launchIn(ioScope)
    }

    /**
     * Only requests from this user's own devices are handled, and only while the user is still a
     * member of the requested zone.
     */
    private fun watchAndApproveZoneKeyRequestsForExistingMembers() {
        deviceKeyRepository.getCurrentMetaDeviceKey()
            .flatMapLatest { currentMetaDeviceKey ->
                zoneKeyRequestRepository.observeZoneKeyRequests()
                    // Only care about requests for our user
                    .map { allRequests ->
                        allRequests.filter { it.userId == currentMetaDeviceKey.userId }
                    }
                    .flatMapLatest { requestsForUser ->
                        filterRequestsByExistingMembership(requestsForUser)
                    }
                    .flatMapLatest { approvableRequests ->
                        // Re-encrypt the zone key for each request with the recipient
                        // device key so that they can decrypt it on their end.
                        combine(
                            observeRecipientDevicesForZoneKeyRequests2(approvableRequests),
                            observeDecryptedZoneKeys2(
                                approvableRequests = approvableRequests,
                                userId = currentMetaDeviceKey.userId
                            ),
                        ) { recipientDevices, decryptedZoneKeys ->
                            zoneKeyManager.reEncryptZoneKeysForRecipients(
                                recipientDevices = recipientDevices,
                                decryptedZoneKeys = decryptedZoneKeys
                            )
                        }
                    }
                    .progressiveMapLatest { reEncryptedKeys, emit ->
                        // After re-encrypting keys for recipients, save the requests and keys
                        zoneKeyRequestRepository.saveZoneKeysAndRequestsForRecipients(
                            reEncryptedKeysAndRequests = reEncryptedKeys,
                            currentMetaDeviceKey = currentMetaDeviceKey
                        )
                    }
            }
            .launchIn(ioScope)
    }

    internal fun filterRequestsByExistingMembership(
        requests: List<ZoneKeyRequest>
    ): Flow<List<ZoneKeyRequest>> {
        // Emits only after every membership flow has emitted at least once, so one slow lookup
        // holds back the whole list.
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

    /**
     * The map is keyed by deviceKeyId, so requests with the same deviceKeyId collapse into one
     * entry.
     */
    internal fun observeRecipientDevicesForZoneKeyRequests2(
        approvableRequests: List<ZoneKeyRequest>,
    ): Flow<Map<String, DeviceKey?>> {
        // As with combine elsewhere, nothing is emitted until every requested device key flow has
        // produced a value.
        return combine(
            approvableRequests.map { request ->
                deviceKeyRepository.observeDeviceKey(request.deviceKeyId)
            }
        ) { deviceKeysByZone ->
            approvableRequests.associate { request ->
                val recipientDeviceKey = deviceKeysByZone.find { it?.externalId == request.deviceKeyId }
                // The value is null when no observed key's externalId matches the request's
                // deviceKeyId.
                Pair(request.deviceKeyId, recipientDeviceKey)
            }
        }
    }

    /**
     * The map is keyed by the request itself. The value is null when this user holds no decrypted
     * key for that zone. If several keys share a zoneId, associateBy keeps the last one.
     */
    internal fun observeDecryptedZoneKeys2(
        approvableRequests: List<ZoneKeyRequest>,
        userId: String,
    ): Flow<Map<ZoneKeyRequest, DecryptedZoneKey?>> = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId)
        .map { decryptedKeys ->
            val zoneIdsToDecryptedZoneKeys = decryptedKeys.associateBy { it.zoneId }

            approvableRequests.associateWith { request ->
                zoneIdsToDecryptedZoneKeys[request.zoneId]
            }
        }
}

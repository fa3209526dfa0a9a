package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import com.mineren.evsaren.domain.models.ZoneKey
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Implementation of [ZoneKeyUseCases] for managing zone key lifecycle.
 *
 * This class encapsulates the logic for observing encrypted zone keys,
 * unwrapping them using sender transport keys, and managing the
 * decrypted key state.
 *
 * @property deviceKeyRepository Repository for observing device keys.
 * @property zoneKeyRepository Repository for monitoring zone key updates.
 * @property decryptedZoneKeyRepository Repository for persisting decrypted keys.
 * @property zoneKeyManager Manager for performing cryptographic unwrapping of keys.
 * @property userZoneRepository Repository for observing the zones a user belongs to.
 * @property ioScope Scope for executing long-running background decryption tasks.
 */
internal class ZoneKeyUseCasesImpl(
    private val deviceKeyRepository: DeviceKeyRepository,
    private val zoneKeyRepository: ZoneKeyRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val zoneKeyManager: ZoneKeyManager,
    private val userZoneRepository: UserZoneRepository,
    private val ioScope: CoroutineScope
) : ZoneKeyUseCases {

    /** Starts the continuous observation and decryption of zone keys. */
    override fun start() {
        // Each call launches another collection in ioScope.
        watchAndDecryptZoneKeys()
    }

    /**
     * Sets up a reactive pipeline for zone key management:
     * 1. Monitors for updates to wrapped ZoneKeys of the current device, limited to zones the user belongs to.
     * 2. Keeps only the keys that have not been decrypted yet.
     * 3. Maps those keys to their respective sender [com.mineren.evsaren.domain.models.DeviceKey]s.
     * 4. Decrypts the keys and persists them to the decrypted repository.
     */
    private fun watchAndDecryptZoneKeys() {
        // flatMapLatest drops the old pipeline whenever the current device key changes, and
        // Unavailable stops all decryption.
        deviceKeyRepository.currentMetaDeviceKey
            .flatMapLatest { zoneKeyMetaDeviceKeyResult ->
                when (zoneKeyMetaDeviceKeyResult) {
                    is MetaDeviceKeyResult.Unavailable -> emptyFlow()
                    is MetaDeviceKeyResult.Available -> zoneKeyRepository
                        .observeZoneKeysByDeviceKeyId(zoneKeyMetaDeviceKeyResult.metaDeviceKey.deviceKey.id)
                        .combine(userZoneRepository.observeZoneIdsByUserId(zoneKeyMetaDeviceKeyResult.metaDeviceKey.device.userId)) { keys, zoneIds ->
                            val memberZoneIds = zoneIds.toSet()
                            // Wrapped keys for zones the user does not belong to are ignored. This
                            // re-runs when either the keys or the membership list changes.
                            keys.filter { memberZoneIds.contains(it.zoneId) }
                        }
                        .flatMapLatest { keys ->
                            mapZoneKeysToMissingDecryptedZoneKeys(
                                zoneKeys = keys,
                                userId = zoneKeyMetaDeviceKeyResult.metaDeviceKey.device.userId
                            ).flatMapLatest { missingKeys ->
                                mapZoneKeysToSenderDeviceKeys(missingKeys).onEach { senderKeyMap ->
                                    decryptAndUpsertZoneKeys(
                                        missingZoneKeys = missingKeys,
                                        senderDeviceKeys = senderKeyMap,
                                        device = zoneKeyMetaDeviceKeyResult.metaDeviceKey.device
                                    )
                                }
                            }
                        }
                }
            }
            .launchIn(ioScope)
    }

    /**
     * Attempts to unwrap and store zone keys using the provided sender device keys.
     *
     * @param missingZoneKeys The encrypted keys to decrypt.
     * @param senderDeviceKeys A map of [com.mineren.evsaren.domain.models.DeviceKey]s keyed by their ID, containing the transport keys needed for decryption.
     * @param device The device information of the current user.
     */
    private suspend fun decryptAndUpsertZoneKeys(
        missingZoneKeys: List<ZoneKey>,
        senderDeviceKeys: Map<String, DeviceKey>,
        device: Device
    ) {
        missingZoneKeys.forEach { zoneKey ->
            val senderDeviceKey = senderDeviceKeys[zoneKey.wrappedByDeviceId] ?: return@forEach
            val senderTransportKey = senderDeviceKey.transportKey ?: return@forEach
            try {
                val decryptedKey = zoneKeyManager.unwrapZoneKey(
                    zoneKey.wrappedKey,
                    senderTransportKey,
                    device
                )
                decryptedZoneKeyRepository.putDecryptedZoneKey(
                    device.userId,
                    zoneKey.zoneId,
                    DecryptedZoneKey(zoneKey.zoneId, decryptedKey)
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // One failed key does not stop the others. It stays missing and is retried only
                // when an upstream flow emits again.
                println("ZoneKeyUseCasesImpl: Failed to decrypt zone key for zoneId=${zoneKey.zoneId}: ${e.message}")
            }
        }
    }

    /**
     * Fetches [com.mineren.evsaren.domain.models.DeviceKey]s of the devices that sent the given [ZoneKey]s.
     * Used to get the transport keys for the unwrapping process.
     */
    private fun mapZoneKeysToSenderDeviceKeys(zoneKeys: List<ZoneKey>): Flow<Map<String, DeviceKey>> {
        // With no missing keys this combines zero flows, which completes without emitting, so
        // nothing is decrypted. Otherwise it waits until every sender's device key flow has
        // emitted once, then re-emits whenever any of them changes. Senders that resolve to null
        // are dropped from the map.
        return combine(
            zoneKeys.map { deviceKeyRepository.observeDeviceKey(it.wrappedByDeviceId) }
        ) { it.filterNotNull().associateBy { device -> device.id } }
    }

    /**
     * Filters out zone keys that are already present in the decrypted repository.
     *
     * @param zoneKeys The list of zone keys to check.
     * @param userId The ID of the current user.
     * @return A Flow of zone keys that need to be decrypted.
     */
    private fun mapZoneKeysToMissingDecryptedZoneKeys(
        zoneKeys: List<ZoneKey>,
        userId: String
    ): Flow<List<ZoneKey>> {
        // Keys are matched by zoneId only, so a zone that already has a decrypted key is never
        // unwrapped again, even if a newer wrapped key arrives for it. If storing a key makes this
        // flow emit, flatMapLatest cancels the running pass, and keys still missing come back in
        // the next list.
        return decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId)
            .map { decryptedKeysMap ->
                zoneKeys.filter { !decryptedKeysMap.containsKey(it.zoneId) }
            }
    }
}

/*
 * Stores key bytes per user and zone in observable secure storage as base64 text, and decodes them
 * back into DecryptedZoneKey values on every read. Both observing methods hang storage streams off
 * an upstream flow: the current user id, or the user's list of zone ids. transformLatest cancels
 * the old inner stream whenever that upstream emits. Writes and deletes go through
 * DecryptedZoneKeyStorage, which builds the storage key from userId and zoneId.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.storage.ObservableSecureStorage
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class DecryptedZoneKeyRepositoryImpl(
    private val crypto: Crypto,
    private val storage: ObservableSecureStorage,
    private val authRepository: AuthRepository,
    private val userZoneRepository: UserZoneRepository
): DecryptedZoneKeyRepository {

    /**
     * Emits null while nothing is stored for the current user and this zone. A new user id drops
     * the old user's stream and switches to that user's entry.
     */
    override fun observeDecryptedZoneKey(zoneId: String): Flow<DecryptedZoneKey?> {
        return authRepository.currentUserId
            .transformLatest { userId ->
                if (userId == null) {
                    // An empty flow means nothing at all is emitted while signed out. Collectors
                    // keep their last value until a user id arrives.
                    emitAll(flowOf())
                } else {
                    emitAll(
                        storage
                            .observe(DecryptedZoneKeyStorage.storageKey(userId, zoneId))
                            .map { value ->
                                value?.let { crypto.base64Decode(it) }
                            }
                            .map { value ->
                                value?.let {
                                    DecryptedZoneKey(
                                        zoneId = zoneId,
                                        decryptedKey = value,
                                    )
                                }
                            }
                    )
                }
            }
    }

    override suspend fun getDecryptedZoneKey(
        userId: String,
        zoneId: String
    ): DecryptedZoneKey? {
        // Returns null when no value is stored for this user and zone.
        return storage.get(DecryptedZoneKeyStorage.storageKey(userId, zoneId))
            ?.let { crypto.base64Decode(it) }
            ?.let { DecryptedZoneKey(zoneId, decryptedKey = it) }
    }

    /**
     * Re-subscribes to every zone each time the zone-id list changes. Consecutive equal maps are
     * dropped before they reach collectors.
     */
    override fun observeDecryptedZoneKeysByUserId(userId: String): Flow<Map<String, DecryptedZoneKey>> {
        return userZoneRepository.observeZoneIdsByUserId(userId)
            .transformLatest { zoneIds ->
                if (zoneIds.isEmpty()) {
                    // Emitted directly because combine over an empty list would emit nothing.
                    emitAll(flowOf(emptyMap()))
                } else {
                    // One stream per zone, each pairing the zone id with its decoded bytes or
                    // null. combine emits only after every one of these streams has emitted once.
                    val futures = zoneIds.map { zoneId ->
                        storage.observe(DecryptedZoneKeyStorage.storageKey(userId, zoneId))
                            .map { value ->
                                value?.let { crypto.base64Decode(it) }
                            }
                            .map { zoneId to it }
                    }

                    // Zones without a stored key are left out of the map
                    emitAll(combine(futures) { encryptedKeys ->
                        encryptedKeys
                            .filter { it.second != null }
                            .associate { (zoneId, decryptedKeyBytes) ->
                                zoneId to DecryptedZoneKey(
                                    zoneId = zoneId,
                                    decryptedKey = decryptedKeyBytes!!
                                )
                            }
                    })
                }
            }
            .distinctUntilChanged()
    }

    override suspend fun putDecryptedZoneKey(
        userId: String,
        zoneId: String,
        decryptedKey: DecryptedZoneKey
    ) {
        // Written under the same userId/zoneId key that the read methods observe.
        DecryptedZoneKeyStorage.write(
            storage = storage,
            crypto = crypto,
            userId = userId,
            zoneId = zoneId,
            key = decryptedKey.decryptedKey,
        )
    }

    /**
     * Removes the entry under the same userId/zoneId key that the read methods use.
     */
    override suspend fun deleteDecryptedZoneKey(userId: String, zoneId: String) {
        DecryptedZoneKeyStorage.delete(
            storage = storage,
            userId = userId,
            zoneId = zoneId,
        )
    }
}

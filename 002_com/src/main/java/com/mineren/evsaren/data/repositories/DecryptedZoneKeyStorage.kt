/*
 * Stores decrypted zone keys in secure storage as base64 text. Each entry's name joins the user id
 * and the zone id, so two users on one device keep separate entries for the same zone.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.storage.SecureStorage

/**
 * Storage-backed copy of a decrypted Friend Zone key.
 *
 * Key format: `"<userId>:zone_key_decrypted_<zoneId>"`.
 * Values are base64-encoded bytes.
 */
internal object DecryptedZoneKeyStorage {

    fun storageKey(userId: String, zoneId: String): String =
        "$userId:zone_key_decrypted_$zoneId"

    suspend fun read(
        storage: SecureStorage,
        crypto: Crypto,
        userId: String,
        zoneId: String,
    ): ByteArray? = storage.get(storageKey(userId, zoneId))?.let(crypto::base64Decode)

    suspend fun write(
        storage: SecureStorage,
        crypto: Crypto,
        userId: String,
        zoneId: String,
        key: ByteArray,
    ) {
        storage.save(storageKey(userId, zoneId), crypto.base64Encode(key))
    }

    suspend fun delete(
        storage: SecureStorage,
        userId: String,
        zoneId: String,
    ) {
        // Only the storage key is needed here, so this method takes no Crypto.
        storage.delete(storageKey(userId, zoneId))
    }
}

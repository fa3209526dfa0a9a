package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import kotlinx.coroutines.flow.Flow

/**
 * Cache storage for decrypted zone keys.
 *
 * **No decryption logic here** - this interface only stores and observes already decrypted keys.
 *
 * Scoping: cache operations are scoped by userId.
 */
interface DecryptedZoneKeyRepository {
    /** Observes a decrypted zone key by zone ID from the current user's cache */
    fun observeDecryptedZoneKey(zoneId: String): Flow<DecryptedZoneKey?>

    /** Gets a decrypted zone key by user ID and zone ID */
    suspend fun getDecryptedZoneKey(userId: String, zoneId: String): DecryptedZoneKey?

    /** Observes all decrypted zone keys for a specific user */
    fun observeDecryptedZoneKeysByUserId(userId: String): Flow<Map<String, DecryptedZoneKey>>

    /** Caches a decrypted zone key for a specific user */
    suspend fun putDecryptedZoneKey(userId: String, zoneId: String, decryptedKey: DecryptedZoneKey)

    /** Deletes a cached decrypted zone key for a specific user */
    suspend fun deleteDecryptedZoneKey(userId: String, zoneId: String)
}

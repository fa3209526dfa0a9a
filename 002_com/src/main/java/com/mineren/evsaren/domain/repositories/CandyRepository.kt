/*
 * Declares candy operations: submitting an image, observing candies per zone and for the current
 * user, upserting, deleting, syncing, and decrypting content bytes.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Candy
import kotlinx.coroutines.flow.Flow

interface CandyRepository {
    /**
     * introZoneId defaults to null, so callers may submit an image without naming a zone.
     */
    suspend fun submitCandy(imageBytes: ByteArray, introZoneId: String? = null): Result<Unit>
    fun observeCandiesByZone(zoneId: String): Flow<List<Candy>>
    suspend fun safeUpsertCandy(candy: Candy)
    suspend fun deleteCandy(id: String)
    suspend fun syncCandiesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun decryptBytes(encryptedContent: ByteArray, nonce: ByteArray, key: ByteArray): ByteArray
    fun getPhotoUrl(storagePath: String): String
    fun observeLatestCurrentUserCandy(): Flow<Candy?>
    fun observeUserHasAnyCandyInZone(zoneId: String): Flow<Boolean>
}

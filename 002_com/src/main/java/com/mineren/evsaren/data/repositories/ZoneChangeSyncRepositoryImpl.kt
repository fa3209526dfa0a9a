/*
 * Keeps per-table zone sync positions for the signed-in user in the local database. Observing
 * follows the current user id, and upserting writes one zone's last synced change id on the IO
 * context.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest

class ZoneChangeSyncRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val ioContext: CoroutineContext,
) : ZoneChangeSyncRepository {

    /**
     * flatMapLatest drops the previous user's stream whenever the user changes; while signed out,
     * this emits nothing.
     */
    override fun observeZoneChangeSyncs(tableName: String): Flow<Map<String, Long>> =
        authRepository.currentUserId
            .flatMapLatest { userId -> if (userId == null) emptyFlow() else localDatabase.observeZoneChangeSyncs(userId, tableName) }

    override suspend
    fun upsertZoneChangeSync(tableName: String, zoneId: String, lastSyncedChangeId: Long) =
        withContext(context = ioContext) {
            // Suspends until the user id is non-null, so a write made while signed out waits for
            // the next sign-in.
            val userId = authRepository.currentUserId.filterNotNull().first()
            localDatabase.upsertZoneChangeSync(userId, tableName, zoneId, lastSyncedChangeId)
        }
}

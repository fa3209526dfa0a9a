/*
 * Keeps, per signed-in user and per table, the id of the last synced change in the local database.
 * Reads follow the current user id as a flow, so a user switch switches the watermark stream.
 * Writes wait for a non-null user id before storing.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlin.coroutines.CoroutineContext

/** Per-table incremental sync watermarks in [localDatabase], keyed by the signed-in user id. */
class ChangeSyncRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val ioContext: CoroutineContext,
) : ChangeSyncRepository {

    /**
     * transformLatest cancels the previous user's database flow when a new id arrives, so a stale
     * account's watermark is not emitted; while signed out nothing is emitted.
     */
    override fun observeLastSyncedChangeId(tableName: String): Flow<Long?> =
        authRepository.currentUserId
            .filterNotNull()
            .transformLatest { userId ->
                emitAll(localDatabase.observeLastSyncedChangeId(userId, tableName))
            }

    override suspend fun upsertChangeSync(tableName: String, lastSyncedChangeId: Long) =
        withContext(ioContext) {
            // Suspends until a user id is present, so a call made while signed out waits rather
            // than failing.
            val userId = authRepository.currentUserId.filterNotNull().first()
            localDatabase.upsertChangeSync(userId, tableName, lastSyncedChangeId)
        }
}

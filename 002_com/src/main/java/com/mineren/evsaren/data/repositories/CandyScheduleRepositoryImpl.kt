/*
 * Keeps candy schedules in a local database in step with a remote table, and exposes the signed-in
 * user's schedule as a stream read from the local copy. During sync, remote rows newer than a
 * given change id are fetched in pages and mapped to domain models. Each one is then written
 * through safeUpsertSchedule, the same path callers use, which ensures the user placeholder before
 * writing the row.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.CandyScheduleEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.sync.SyncOperation
import com.mineren.evsaren.domain.models.CandySchedule
import com.mineren.evsaren.domain.models.mappers.toCandySchedule
import com.mineren.evsaren.domain.models.mappers.toLocalCandySchedule
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.CandyScheduleRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class CandyScheduleRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioContext: CoroutineContext
) : CandyScheduleRepository {

    /**
     * preSync always succeeds, so nothing blocks a sync before the fetch. getChangeId reads each
     * entity's change id for the shared SyncOperation logic.
     */
    private val syncOperation = SyncOperation(
        tableName = TABLE_NAME,
        ioContext = ioContext,
        changeSyncRepository = changeSyncRepository,
        fetchRemote = { sinceChangeId ->
            // Pages through remote rows ordered by change id until a short page is returned.
            val page = 500
            val all = mutableListOf<CandyScheduleEntity>()
            var current = sinceChangeId
            do {
                // Asks for at most 500 rows whose change_id is strictly greater than current,
                // sorted in ascending order.
                val batch = remoteDatabase.select<CandyScheduleEntity>(
                    table = TABLE_NAME,
                    filter = QueryFilter.Gt("change_id", current),
                    orderBy = "change_id",
                    ascending = true,
                    limit = page
                )
                all.addAll(batch)
                // For example, starting at 0, a full page ending at change id 812 makes the next
                // query use Gt 812, and a page of 120 rows ends the loop. Exactly 500 remaining
                // rows cost one extra, empty query.
                if (batch.size >= page) current = batch.maxOf { it.changeId }
            } while (batch.size >= page)
            all
        },
        getChangeId = { it.changeId },
        mapper = { it.toCandySchedule() },
        upsert = ::safeUpsertSchedule,
        preSync = { Result.Success(Unit) }
    )

    /**
     * Null user ids are dropped. Each new id cancels the previous local observation.
     */
    override fun observeCurrentUserSchedule(): Flow<CandySchedule?> =
        authRepository.currentUserId
            .filterNotNull()
            .flatMapLatest { userId ->
                localDatabase.observeCandyScheduleByUserId(userId)
                    .map { it?.toDomain() }
            }

    /**
     * userRepository.ensurePlaceholder runs for schedule.userId before the schedule itself is
     * written locally.
     */
    override suspend fun safeUpsertSchedule(schedule: CandySchedule) {
        userRepository.ensurePlaceholder(schedule.userId)
        localDatabase.upsertCandySchedule(schedule.toLocalCandySchedule())
    }

    /**
     * Only removes the local row. No remote call is made here.
     */
    override suspend fun deleteSchedule(id: String) {
        localDatabase.deleteCandySchedule(id)
    }

    override suspend fun syncSchedules(lastSyncedChangeId: Long) =
        syncOperation.execute(lastSyncedChangeId)

    companion object {
        private const val TABLE_NAME = "candy_schedules"
    }
}

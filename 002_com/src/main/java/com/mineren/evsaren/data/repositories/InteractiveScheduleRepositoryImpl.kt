/*
 * Keeps interactive schedules in the local database, exposes the signed-in user's schedule as a
 * flow and pulls remote changes into local storage. Reads and writes touch only the local
 * database. `syncSchedules` runs a `SyncOperation` built with lambdas for this table. Those
 * lambdas page through remote rows by `change_id`, map each row to the domain model and store it
 * through `safeUpsertSchedule`.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.InteractiveScheduleEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.sync.SyncOperation
import com.mineren.evsaren.domain.models.InteractiveSchedule
import com.mineren.evsaren.domain.models.mappers.toInteractiveSchedule
import com.mineren.evsaren.domain.models.mappers.toLocalInteractiveSchedule
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.InteractiveScheduleRepository
import com.mineren.evsaren.domain.repositories.UserRepository

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class InteractiveScheduleRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioContext: CoroutineContext,
) : InteractiveScheduleRepository {

    /**
     * Null user ids are dropped, so nothing is emitted while signed out. `transformLatest` cancels
     * the previous user's local query when the id changes. Emits null when that user has no stored
     * schedule.
     */
    override fun observeCurrentUserSchedule(): Flow<InteractiveSchedule?> =
        authRepository.currentUserId
            .filterNotNull()
            .transformLatest { uid ->
                emitAll(
                    localDatabase.observeInteractiveScheduleByUserId(uid)
                        .map { it?.toDomain() }
                )
            }

    override suspend fun safeUpsertSchedule(schedule: InteractiveSchedule) {
        // Runs before the local write, so the user step for `schedule.userId` finishes first.
        userRepository.ensurePlaceholder(schedule.userId)
        localDatabase.upsertInteractiveSchedule(schedule.toLocalInteractiveSchedule())
    }

    override suspend fun deleteSchedule(id: String) {
        // Removes the row from the local database only.
        localDatabase.deleteInteractiveSchedule(id)
    }

    /**
     * `ioContext` is a constructor property, so it is already set when this initializer runs.
     */
    private val syncOperation = SyncOperation<InteractiveScheduleEntity, InteractiveSchedule>(
        TABLE_NAME,
        ioContext,
        changeSyncRepository,
        { lastSyncedChangeId ->
            // Pages through remote rows in ascending change_id order until a short page is returned.
            buildList {
                // Cursor for `QueryFilter.Gt`. It starts at the last synced id, so rows already
                // applied are not fetched again.
                var currentChangeId = lastSyncedChangeId
                do {
                    val page = remoteDatabase.select<InteractiveScheduleEntity>(
                        table = TABLE_NAME,
                        filter = QueryFilter.Gt(
                            "change_id",
                            currentChangeId
                        ),
                        orderBy = "change_id",
                        ascending = true,
                        limit = PAGE_SIZE,
                    )
                    addAll(page)
                    // Moves the cursor to the page's highest `change_id`. Example: starting at
                    // 100, a full page ending at 600 makes the next query ask for ids above 600.
                    // An empty page leaves the cursor unchanged and ends the loop.
                    page.maxOfOrNull { it.changeId }?.let { currentChangeId = it }
                } while (page.size >= PAGE_SIZE)
            }
        },
        { it.changeId },
        { it.toInteractiveSchedule() },
        { safeUpsertSchedule(it) },
        { Result.Success(Unit) },
    )

    override suspend fun syncSchedules(lastSyncedChangeId: Long): Result<Unit> =
        syncOperation.execute(lastSyncedChangeId)

    private companion object {
        const val TABLE_NAME = "interactive_schedules"
        // Only a page with this many rows triggers another request.
        const val PAGE_SIZE = 500
    }
}

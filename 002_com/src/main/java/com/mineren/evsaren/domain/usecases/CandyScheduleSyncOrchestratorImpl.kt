/*
 * Connects candy schedule changes to the shared sync machinery by building one GenericSyncUseCase
 * at construction and forwarding start to it. The constructor parameters are never kept as fields.
 * They are captured only in the delegate's config and arguments. Every start call therefore
 * reaches the same delegate instance.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.CandyScheduleEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.CandySchedule
import com.mineren.evsaren.domain.models.mappers.toCandySchedule
import com.mineren.evsaren.domain.repositories.CandyScheduleRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CandyScheduleSyncOrchestratorImpl(
  candyScheduleRepository: CandyScheduleRepository,
  changeSyncRepository: ChangeSyncRepository,
  realtimeSession: RealtimeSession,
  ioScope: CoroutineScope,
  resumeTrigger: Flow<Unit>,
) : CandyScheduleSyncOrchestrator {

  /**
   * The config pairs the event type and table name with the user channel. It maps rows with
   * toCandySchedule and routes upserts, deletes and full syncs to the schedule repository's
   * methods.
   */
  private val delegate = GenericSyncUseCase(
    config = SyncConfig<CandyScheduleEntity, CandySchedule>(
      eventType = "candy_schedule_change",
      tableName = "candy_schedules",
      channelSources = listOf(ChannelSource.UserChannel()),
      changeHandler = StandardChangeHandler(
        mapper = CandyScheduleEntity::toCandySchedule,
        upsert = candyScheduleRepository::safeUpsertSchedule,
        delete = candyScheduleRepository::deleteSchedule,
        syncFn = candyScheduleRepository::syncSchedules,
      ),
      entitySerializer = CandyScheduleEntity.serializer(),
    ),
    realtimeSession = realtimeSession,
    changeSyncRepository = changeSyncRepository,
    ioScope = ioScope,
    resumeTrigger = resumeTrigger,
  )

  override fun start() = delegate.start()
}

/*
 * Follows the same forwarding shape as the schedule orchestrator, but is zone-based. A
 * GenericZoneSyncUseCase is built once from a ZoneSyncConfig, and start passes straight through to
 * it. Besides the realtime session, scope and resume trigger, the delegate receives the user zone
 * repository and a semaphore. This class neither stores nor uses any of these itself.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.CandyEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.mappers.toCandy
import com.mineren.evsaren.domain.repositories.CandyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

class CandySyncUseCaseImpl(
  candyRepository: CandyRepository,
  zoneChangeSyncRepository: ZoneChangeSyncRepository,
  userZoneRepository: UserZoneRepository,
  realtimeSession: RealtimeSession,
  ioScope: CoroutineScope,
  resumeTrigger: Flow<Unit>,
  syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : CandySyncUseCase {

  /**
   * Uses all zone channels as the source, maps CandyEntity rows with toCandy, and sends upserts,
   * deletes and zone-based syncs to the candy repository. The default semaphore holds
   * Int.MAX_VALUE permits, so in practice it limits nothing. Only a caller-supplied semaphore with
   * fewer permits can restrict anything.
   */
  private val delegate = GenericZoneSyncUseCase(
    config = ZoneSyncConfig<CandyEntity, Candy>(
      eventType = "candy_change",
      tableName = "candies",
      channelSources = listOf(ChannelSource.AllZoneChannels()),
      changeHandler = StandardZoneChangeHandler(
        mapper = CandyEntity::toCandy,
        upsert = candyRepository::safeUpsertCandy,
        delete = candyRepository::deleteCandy,
        syncFn = candyRepository::syncCandiesByZones,
      ),
      entitySerializer = CandyEntity.serializer(),
    ),
    realtimeSession = realtimeSession,
    zoneChangeSyncRepository = zoneChangeSyncRepository,
    userZoneRepository = userZoneRepository,
    ioScope = ioScope,
    resumeTrigger = resumeTrigger,
    syncSemaphore = syncSemaphore,
  )

  override fun start() = delegate.start()
}

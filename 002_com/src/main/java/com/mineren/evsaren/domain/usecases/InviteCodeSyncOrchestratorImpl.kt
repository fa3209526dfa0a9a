/*
 * Plugs invite-code syncing into the generic zone sync use case by giving it a fixed config. The
 * config names the "invite_code_change" event and the "invite_codes" table, and it listens on all
 * zone channels. Each change goes through a handler that maps InviteCodeEntity rows to InviteCode
 * and routes them to the repository's upsert, delete or full-sync method. The class keeps only the
 * delegate, and start forwards to it.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.InviteCodeEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toInviteCode
import com.mineren.evsaren.domain.repositories.InviteCodeRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * The default semaphore has Int.MAX_VALUE permits, so acquiring it practically never waits unless
 * a smaller one is passed in.
 */
class InviteCodeSyncOrchestratorImpl(
    inviteCodeRepository: InviteCodeRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : InviteCodeSyncOrchestrator {

    /**
     * Built once at construction. The constructor parameters are not kept as fields and reach the
     * sync logic only through this delegate.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "invite_code_change",
            tableName = "invite_codes",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = InviteCodeEntity::toInviteCode,
                upsert = inviteCodeRepository::safeUpsertInviteCode,
                delete = inviteCodeRepository::deleteInviteCode,
                syncFn = inviteCodeRepository::syncInviteCodes
            ),
            entitySerializer = InviteCodeEntity.serializer(),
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

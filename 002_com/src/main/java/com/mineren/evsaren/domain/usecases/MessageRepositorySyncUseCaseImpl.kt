/*
 * Connects message sync to the shared zone-sync machinery. The class builds one
 * GenericZoneSyncUseCase set up for "message_change" events on the "messages" table across all
 * zone channels, and start() forwards to it. Incoming MessageEntity values are mapped to domain
 * messages and applied through the message repository's upsert and delete methods, with zone-wide
 * sync through syncMessagesByZones.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.MessageEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toMessage
import com.mineren.evsaren.domain.repositories.MessageRepository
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
 * The default semaphore has Int.MAX_VALUE permits, so it rarely blocks. Passing one smaller
 * semaphore to several sync use cases lets them share a limit.
 */
class MessageRepositorySyncUseCaseImpl(
    messageRepository: MessageRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : MessageRepositorySyncUseCase {

    /**
     * The event type, table name and serializer must all describe the same message rows. The
     * mapper and serializer both use MessageEntity.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "message_change",
            tableName = "messages",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = MessageEntity::toMessage,
                upsert = messageRepository::safeUpsertMessage,
                delete = messageRepository::deleteMessage,
                syncFn = messageRepository::syncMessagesByZones,
            ),
            entitySerializer = MessageEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * This only forwards to the delegate, which does all subscribing and syncing.
     */
    override fun start() {
        delegate.start()
    }
}

/*
 * Connects comment syncing to the generic zone sync engine. It builds one config for
 * "comment_change" events on the "comments" table, listened to on all zone channels. Payloads are
 * decoded with the CommentEntity serializer and mapped to domain comments. The config also routes
 * upserts, deletes and bulk zone syncs to the comment repository. The class keeps no state of its
 * own and only forwards start() to that delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.CommentEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toComment
import com.mineren.evsaren.domain.repositories.CommentRepository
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
 * Implements [CommentRepositorySyncUseCase] using [GenericZoneSyncUseCase].
 */
internal class CommentRepositorySyncUseCaseImpl(
    commentRepository: CommentRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : CommentRepositorySyncUseCase {

    /**
     * The delegate is built eagerly when this class is constructed. The constructor parameters are
     * not stored as fields, so the delegate is their only holder. The semaphore default of
     * Int.MAX_VALUE permits puts no practical cap on how many holders can acquire it at once.
     */
    private val delegate = GenericZoneSyncUseCase(
        ZoneSyncConfig(
            eventType = "comment_change",
            tableName = "comments",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = CommentEntity::toComment,
                upsert = commentRepository::safeUpsertComment,
                delete = commentRepository::deleteComment,
                syncFn = commentRepository::syncCommentsByZones
            ),
            entitySerializer = CommentEntity.serializer()
        ),
        realtimeSession, zoneChangeSyncRepository, userZoneRepository, ioScope, resumeTrigger, syncSemaphore
    )

    /**
     * All behaviour comes from the delegate; no checks or setup are added here before forwarding.
     */
    override fun start() = delegate.start()
}

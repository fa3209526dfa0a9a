/*
 * Ties note sync to the generic zone-sync use case. It configures that use case for "note_change"
 * events on the "notes" table, listening on all zone channels, and routes each change through
 * NoteEntity::toNote into the note repository's upsert or delete. Full zone syncs go through
 * syncNotesByZones. Calling start() hands control to the delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.NoteEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toNote
import com.mineren.evsaren.domain.repositories.NoteRepository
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
 * Without a caller-supplied semaphore, the default with Int.MAX_VALUE permits places no practical
 * cap on concurrent work.
 */
class NoteRepositorySyncUseCaseImpl(
    noteRepository: NoteRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : NoteRepositorySyncUseCase {

    /**
     * This is built when the object is created. Its eventType, tableName and NoteEntity serializer
     * must stay consistent with each other.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "note_change",
            tableName = "notes",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = NoteEntity::toNote,
                upsert = noteRepository::safeUpsertNote,
                delete = noteRepository::deleteNote,
                syncFn = noteRepository::syncNotesByZones,
            ),
            entitySerializer = NoteEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * This is the only entry point, and it simply delegates.
     */
    override fun start() {
        delegate.start()
    }
}

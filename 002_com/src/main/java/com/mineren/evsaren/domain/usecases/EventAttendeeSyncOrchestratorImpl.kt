/*
 * Configures event-attendee sync across all of the user's zones and hands it to a
 * GenericZoneSyncUseCase delegate. The configuration names the "event_attendees" table and
 * "event_attendee_change" events, and gives an AllZoneChannels source. Its
 * StandardZoneChangeHandler binds the mapper, upsert, delete and zone-based full sync to
 * EventAttendeeRepository. Unlike the user-channel sync, the delegate also receives
 * ZoneChangeSyncRepository and UserZoneRepository.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.EventAttendeeEntity
import com.mineren.evsaren.data.local.mappers.toEventAttendee
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.repositories.EventAttendeeRepository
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
 * The default Semaphore(Int.MAX_VALUE) never makes an acquirer wait. Only a semaphore with fewer
 * permits, passed in here, limits concurrency.
 */
class EventAttendeeSyncOrchestratorImpl(
    eventAttendeeRepository: EventAttendeeRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : EventAttendeeSyncOrchestrator {

    /**
     * The delegate is built once at construction, binding the repository references. The
     * serializer and mapper must both stay on EventAttendeeEntity.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            tableName = "event_attendees",
            eventType = "event_attendee_change",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = EventAttendeeEntity::toEventAttendee,
                upsert = eventAttendeeRepository::safeUpsertEventAttendee,
                delete = eventAttendeeRepository::deleteEventAttendee,
                syncFn = eventAttendeeRepository::syncEventAttendeesByZones
            ),
            entitySerializer = EventAttendeeEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Only forwards to the delegate. This class keeps no state of its own.
     */
    override fun start() = delegate.start()
}

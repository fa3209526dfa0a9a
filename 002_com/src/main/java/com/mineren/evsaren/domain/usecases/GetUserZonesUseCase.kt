/*
 * Streams a user's zones: each new zone-id list from the user-zone repository is mapped to
 * per-zone flows that are combined into one list, and transformLatest cancels the previous
 * combination when the ids change.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.Zone
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class GetUserZonesUseCase(
    private val zoneRepository: ZoneRepository,
    private val userZoneRepository: UserZoneRepository,
) {
    operator fun invoke(userId: String): Flow<List<Zone>> =
        userZoneRepository.observeZoneIdsByUserId(userId).transformLatest { zoneIds ->
            emitAll(
                if (zoneIds.isEmpty()) {
                    // This emits a single empty list, so collectors still get a value when the
                    // user has no zones.
                    flowOf(emptyList())
                } else {
                    // The first list arrives only after every zone flow has emitted, and it keeps
                    // zoneIds order; zones observed as null are dropped.
                    combine(
                        zoneIds.map { zoneId -> zoneRepository.observeZone(zoneId) }
                    ) { zones ->
                        zones.filterNotNull()
                    }
                }
            )
        }
}

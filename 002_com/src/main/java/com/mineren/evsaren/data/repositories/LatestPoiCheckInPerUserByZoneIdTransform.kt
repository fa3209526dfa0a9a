package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Transforms and emits a list of `PoiCheckIn` domain models representing the latest check-ins
 * for each user within a given zone.
 *
 * It operates as follows:
 * 1.  Calls `observeLatestPoiCheckInPerUserByZoneId` on the local database to get a `Flow`
 *     of local check-in entities.
 * 2.  Wraps this local data flow in a `LatestPoiCheckInPerUserByZoneIdFlow`, which handles
 *     the transformation from local models to domain models.
 * 3.  Uses `emitAll` to collect from the `Flow` (step 2) that maps from the local
 *     check-in entities (step 1). This action emits all values downstream.
 *
 * @receiver FlowCollector<List<PoiCheckIn>> The downstream collector for the domain models.
 * @param repository The repository instance used to access the local database.
 * @param zoneId The identifier for the zone where user check-ins are tracked.
 * @param userId The identifier of the user whose check-ins are observed.
 */
suspend fun FlowCollector<List<PoiCheckIn>>.emitLatestPoiCheckInPerUser(
    repository: PoiCheckInRepositoryImpl,
    zoneId: String,
    userId: String
) = emitAll(
    LatestPoiCheckInPerUserByZoneIdFlow(
        repository.localDatabase
            .observeLatestPoiCheckInPerUserByZoneId(zoneId, userId),
    )
)

/*
 * Feeds a collector the zone and user location stream from the local database, as domain models.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<List<UserLocation>>.emitZoneUserLocations(
    repository: UserLocationRepositoryImpl,
    zoneId: String,
    userId: String
) {
    // emitAll suspends the caller until the database stream completes or collection is cancelled.
    emitAll(repository.localDatabase.observeUserLocationsByZoneId(zoneId, userId).toDomainLocations())
}

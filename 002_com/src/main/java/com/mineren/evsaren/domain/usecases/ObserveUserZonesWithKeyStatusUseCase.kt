/*
 * Pairs each of the current user's zones with its decrypted key, as a live list. Each distinct
 * membership list cancels the previous inner flow and starts one zone flow per entry plus one
 * key-map flow. A change in either re-emits the whole list.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.ZoneWithKeyStatus
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Observe the current user's zones together with their decrypted zone key, if any.
 *
 * The list updates reactively when either the zone data changes (via
 * [ZoneRepository.observeZone]) or the user's decrypted keys change (via
 * [DecryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId]).
 */
class ObserveUserZonesWithKeyStatusUseCase(
    private val zoneRepository: ZoneRepository,
    private val userZoneRepository: UserZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository
) {
    operator fun invoke(): Flow<List<ZoneWithKeyStatus>> {
        return userZoneRepository.observeCurrentUserZones()
            .distinctUntilChanged()
            .flatMapLatest { userZones ->
                if (userZones.isEmpty()) return@flatMapLatest flowOf(emptyList())
                // Keys are looked up for the first entry's userId only. The empty case above
                // returns early, so first() cannot throw here.
                val userId = userZones.first().userId
                val zoneFlows = userZones.map { zoneRepository.observeZone(it.zoneId) }
                // combine emits only after every zone flow has emitted once, then keeps the
                // snapshots in userZones order.
                val zonesFlow = combine(zoneFlows) { snapshots -> snapshots.toList() }
                val keysFlow = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId)
                // Zones emitted as null are dropped, and a zone with no entry in keysMap gets a
                // null key.
                combine(zonesFlow, keysFlow) { zones, keysMap ->
                    zones.filterNotNull().map { zone ->
                        ZoneWithKeyStatus(
                            zone,
                            keysMap[zone.id]
                        )
                    }
                }
            }
    }
}

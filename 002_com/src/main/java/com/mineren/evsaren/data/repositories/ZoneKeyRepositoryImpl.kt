/*
 * Keeps local zone key rows in step with the remote "zone_keys" table and exposes them as flows of
 * domain ZoneKey objects. A ZoneSyncOperation is set up with a paging fetch lambda, zone id and
 * change id extractors, a mapper and safeUpsertZoneKey as its write step, and syncZoneKeysByZones
 * just runs it. Each upsert first ensures placeholder zone and device key rows exist. The observe
 * methods read the local database, and the current-key variant follows the current device key.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.ZoneKeyEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.models.ZoneKey
import com.mineren.evsaren.domain.models.mappers.toDomain
import com.mineren.evsaren.domain.models.mappers.toLocalZoneKey
import com.mineren.evsaren.domain.models.mappers.toZoneKey
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlin.coroutines.CoroutineContext

class ZoneKeyRepositoryImpl(
    private val zoneKeyManager: ZoneKeyManager,
    private val zoneRepository: ZoneRepository,
    private val deviceKeyRepository: DeviceKeyRepository,
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val ioContext: CoroutineContext
) : ZoneKeyRepository {

    /**
     * The preSync step does no work and always reports success.
     */
    private val zoneKeyZoneSyncOperation = ZoneSyncOperation<ZoneKeyEntity, ZoneKey>(
        tableName = "zone_keys",
        ioContext = ioContext,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        // Pages through remote changes, moving each zone's cursor to its highest change id until a page comes back short
        { zoneSyncPositions ->
            buildList {
                // Cursors start at the given change ids; a zone with no rows in a full page keeps
                // its cursor and is queried again, e.g. A at 10 and B at 0 with a full page of A
                // rows up to 510 gives A=510, B=0.
                val pendingPages = zoneSyncPositions.toMutableMap()

                while (true) {
                    // A single query covers every zone by joining one zone_id and change_id
                    // condition per zone with Or.
                    val filter = QueryFilter.Or(
                        pendingPages.map { (zoneId, lastChangeId) ->
                            QueryFilter.And(
                                listOf(
                                    QueryFilter.Eq("zone_id", zoneId),
                                    QueryFilter.Gt("change_id", lastChangeId)
                                )
                            )
                        }
                    )

                    // Because rows come in ascending change_id order, every row of a zone below
                    // its highest id in this page is also in the page, so moving the cursor to
                    // that id skips nothing.
                    val page = remoteDatabase.select<ZoneKeyEntity>(
                        table = "zone_keys",
                        filter = filter,
                        orderBy = "change_id",
                        ascending = true,
                        limit = 500
                    )

                    addAll(page)

                    // A full final page of exactly 500 leads to one more query, which comes back
                    // empty.
                    if (page.size < 500) break

                    page.groupBy { it.zoneId }.forEach { (zoneId, changes) ->
                        pendingPages[zoneId] = changes.maxOf { it.changeId }
                    }
                }
            }
        },
        getZoneId = { it.zoneId },
        getChangeId = { it.changeId },
        mapper = { it.toZoneKey() },
        upsert = ::safeUpsertZoneKey,
        preSync = { Result.Success(Unit) }
    )

    override suspend fun syncZoneKeysByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> {
        return zoneKeyZoneSyncOperation.execute(zoneSyncPositions = zoneSyncPositions)
    }

    /**
     * Placeholders are written before the key row so the zone and device key it refers to already
     * exist locally.
     */
    override suspend fun safeUpsertZoneKey(zoneKey: ZoneKey) {
        zoneRepository.ensurePlaceholder(zoneKey.zoneId)
        deviceKeyRepository.ensurePlaceholder(zoneKey.deviceKeyId)
        localDatabase.upsertZoneKey(zoneKey.toLocalZoneKey())
    }

    /**
     * Only the local row is removed; nothing is sent to the remote database.
     */
    override suspend fun deleteZoneKey(id: String) {
        localDatabase.deleteZoneKey(id)
    }

    override suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>) {
        localDatabase.deleteZoneKeysByDeviceKeyIds(deviceKeyIds)
    }

    /**
     * Emits null when the current device has no key for the zone, and the first match if there are
     * several.
     */
    override fun observeZoneKey(zoneId: String): Flow<ZoneKey?> =
        observeCurrentZoneKeys().map { keys -> keys.firstOrNull { it.zoneId == zoneId } }

    /**
     * flatMapLatest drops the previous device's query when the current key changes, so when it
     * becomes null observers get no empty list replacing the last one.
     */
    override fun observeCurrentZoneKeys(): Flow<List<ZoneKey>> =
        deviceKeyRepository.currentDeviceKey.flatMapLatest { deviceKey ->
            // Without a current device key nothing is emitted
            if (deviceKey == null) flowOf<List<LocalZoneKey>>()
            else localDatabase.observeZoneKeysByDeviceKeyId(deviceKey.id)
        }.map { keys -> keys.map { it.toDomain() } }

    /**
     * Unlike observeCurrentZoneKeys, this reads the given device key's rows whether or not it is
     * the current one.
     */
    override fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<ZoneKey>> =
        localDatabase.observeZoneKeysByDeviceKeyId(deviceKeyId).map { keys -> keys.map { it.toDomain() } }
}

package com.mineren.evsaren.data.sync

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.catchingDatabaseErrors
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Per-zone counterpart of [SyncOperation]: pulls the rows changed past each zone's cursor,
 * persists them locally, and advances each zone's cursor.
 *
 * [pullRows] receives the zone id to last synced change id map. [preSync] may return
 * [Result.Error] to skip the sync; the operation then still reports success.
 */
class ZoneSyncOperation<Entity : Any, DomainModel>(
    private val tableName: String,
    private val ioContext: CoroutineContext,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val pullRows: suspend (Map<String, Long>) -> List<Entity>,
    private val getZoneId: (Entity) -> String,
    private val getChangeId: (Entity) -> Long,
    private val mapper: (Entity) -> DomainModel,
    private val upsert: suspend (DomainModel) -> Unit,
    private val preSync: suspend (List<Entity>) -> Result<Unit> = { Result.Success(Unit) },
) {
    suspend fun execute(zoneSyncPositions: Map<String, Long>): Result<Unit> = withContext(ioContext) {
        // No zone to sync means nothing to ask the server for.
        if (zoneSyncPositions.isEmpty()) return@withContext Result.Success(Unit)
        println("Syncing $tableName by zones > $zoneSyncPositions...")
        catchingDatabaseErrors {
            val remoteRows = pullRows(zoneSyncPositions)
            // An error from the hook skips upserting and leaves every cursor where it was.
            when (preSync(remoteRows)) {
                is Result.Error -> return@withContext Result.Success(Unit)
                is Result.Success -> {}
            }
            // Ascending change id order, so a row changed twice in the delta ends at its latest.
            remoteRows.sortedBy(getChangeId).forEach { upsert(mapper(it)) }
            // Cursors move only after every upsert succeeded, each zone to its highest change id
            // fetched; zones without rows keep theirs.
            remoteRows.groupBy(getZoneId).forEach { (zoneId, rows) ->
                zoneChangeSyncRepository.upsertZoneChangeSync(tableName, zoneId, rows.maxOf(getChangeId))
            }
            println("synced ${remoteRows.size} $tableName")
        }
    }
}

/**
 * [ZoneSyncOperation] that pages rows of a remote table per zone, ordered by change_id.
 *
 * @param Entity The @Serializable wire type returned by the select query.
 * @param DomainModel The domain type after in-memory mapping.
 * @param tableName Remote table name.
 * @param ioContext Coroutine context for blocking IO (e.g. Dispatchers.IO).
 * @param zoneChangeSyncRepository Repository of zone change sync state.
 * @param remoteDatabase Queries the remote table.
 * @param getZoneId Extracts the zone identifier from a decoded entity.
 * @param getChangeId Extracts the change_id from a decoded entity.
 * @param mapper Transforms a decoded [Entity] into a [DomainModel].
 * @param upsert Persists a [DomainModel] to the local database.
 * @param preSync Optional hook given the pulled rows; defaults to returning success.
 * @param pageSize Maximum rows fetched per pagination page; defaults to 500.
 */
internal inline fun <reified Entity : Any, DomainModel> createZoneSyncOperation(
    tableName: String,
    ioContext: CoroutineContext,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    remoteDatabase: RemoteDatabase,
    noinline getZoneId: (Entity) -> String,
    noinline getChangeId: (Entity) -> Long,
    noinline mapper: (Entity) -> DomainModel,
    noinline upsert: suspend (DomainModel) -> Unit,
    noinline preSync: suspend (List<Entity>) -> Result<Unit> = { Result.Success(Unit) },
    pageSize: Int = 500,
): ZoneSyncOperation<Entity, DomainModel> = ZoneSyncOperation(
    tableName = tableName,
    ioContext = ioContext,
    zoneChangeSyncRepository = zoneChangeSyncRepository,
    pullRows = { zoneSyncPositions ->
        val rows = mutableListOf<Entity>()
        val remainingZones = zoneSyncPositions.toMutableMap()
        do {
            // Every zone stays in the filter on every page, each with its own cursor, so one query
            // covers all zones at once.
            val filter = QueryFilter.Or(remainingZones.map { (zoneId, lastChangeId) ->
                QueryFilter.And(
                    listOf(
                        QueryFilter.Eq("zone_id", zoneId),
                        QueryFilter.Gt("change_id", lastChangeId),
                    )
                )
            })
            // Sorting by change_id across all zones means that within a page, each zone's rows are
            // its lowest pending ones. Its highest change_id in the page is then a safe next
            // cursor.
            val decoded = remoteDatabase.select<Entity>(
                table = tableName,
                filter = filter,
                orderBy = "change_id",
                ascending = true,
                limit = pageSize,
            )
            // Pages are appended in order, so rows from every zone end up in ascending change_id
            // order.
            rows += decoded
            // A full page means more rows may follow: advance each zone's cursor to its highest change_id.
            if (decoded.size >= pageSize) {
                // With pageSize 500, if zone A's rows end at 900 and B's at 850, the next page
                // asks for A > 900 and B > 850. Zones absent from the page keep their old cursor.
                decoded.groupBy(getZoneId).forEach { (zoneId, records) ->
                    remainingZones[zoneId] = records.maxOf(getChangeId)
                }
            }
        } while (decoded.size >= pageSize)
        rows
    },
    getZoneId = getZoneId,
    getChangeId = getChangeId,
    mapper = mapper,
    upsert = upsert,
    preSync = preSync,
)

package com.mineren.evsaren.data.sync

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository

import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.withContext

/**
 * Encapsulates the sync logic for a single entity type:
 * fetch the remote delta, persist it locally, and advance the cursor.
 *
 * [Entity] is the raw network type; [DomainModel] is the type written locally.
 * [preSync] is an optional hook called after fetching remote entities but before
 * upserting. Return [Result.Error] to skip the sync for this entity; the operation
 * then still reports success.
 */
class SyncOperation<Entity : Any, DomainModel>(
    private val tableName: String,
    private val ioContext: CoroutineContext,
    private val changeSyncRepository: ChangeSyncRepository,
    private val fetchRemote: suspend (Long) -> List<Entity>,
    private val getChangeId: (Entity) -> Long,
    private val mapper: (Entity) -> DomainModel,
    private val upsert: suspend (DomainModel) -> Unit,
    private val preSync: suspend (List<Entity>) -> Result<Unit> = { Result.Success(Unit) }
) {
    suspend fun execute(lastSyncedChangeId: Long): Result<Unit> = withContext(ioContext) {
        println("Syncing $tableName > change_id [$lastSyncedChangeId]...")
        try {
            val remoteRows = fetchRemote(lastSyncedChangeId)
            // An error from the hook skips upserting and leaves the cursor where it was.
            when (preSync(remoteRows)) {
                is Result.Error -> return@withContext Result.Success(Unit)
                is Result.Success -> {}
            }
            // An empty delta leaves the cursor unchanged.
            if (remoteRows.isNotEmpty()) {
                // Rows are applied in ascending change id order, so when one row changed twice in
                // the delta, its later change is written last and wins.
                remoteRows.sortedBy(getChangeId).forEach { upsert(mapper(it)) }
                // The cursor moves only after every upsert has succeeded, so a failure here leaves
                // it in place and the next run refetches the same delta. It takes the highest id
                // fetched: rows 7, 3, 9 store 9.
                changeSyncRepository.upsertChangeSync(tableName, remoteRows.maxOf(getChangeId))
            }
            println("synced ${remoteRows.size} $tableName")
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not turned into a Result.Error by the catch-all below.
            throw e
        } catch (e: RestException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: DatabaseException) {
            Result.Error(AppError.Database(e.message ?: "Database error", e))
        } catch (e: HttpRequestTimeoutException) {
            // Kept ahead of the IOException clause so timeouts get their own fallback message.
            Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
        } catch (e: AuthenticationException) {
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }
}

/**
 * [SyncOperation] that pages the rows of a remote table whose change_id lies past the last
 * synced one, ordered by change_id, [pageSize] rows a page, until a page comes back short.
 */
internal inline fun <reified Entity : Any, DomainModel> createSyncOperation(
    tableName: String,
    ioContext: CoroutineContext,
    changeSyncRepository: ChangeSyncRepository,
    remoteDatabase: RemoteDatabase,
    noinline getChangeId: (Entity) -> Long,
    noinline mapper: (Entity) -> DomainModel,
    noinline upsert: suspend (DomainModel) -> Unit,
    noinline preSync: suspend (List<Entity>) -> Result<Unit> = { Result.Success(Unit) },
    pageSize: Int = 500,
): SyncOperation<Entity, DomainModel> = SyncOperation(
    tableName = tableName,
    ioContext = ioContext,
    changeSyncRepository = changeSyncRepository,
    fetchRemote = { lastSyncedChangeId ->
        val rows = mutableListOf<Entity>()
        var cursor = lastSyncedChangeId
        do {
            val page = remoteDatabase.select<Entity>(
                table = tableName,
                filter = QueryFilter.Gt("change_id", cursor),
                orderBy = "change_id",
                ascending = true,
                limit = pageSize,
            )
            rows += page
            // A full page means more rows may follow after its highest change_id.
            if (page.size >= pageSize) cursor = page.maxOf(getChangeId)
        } while (page.size >= pageSize)
        rows
    },
    getChangeId = getChangeId,
    mapper = mapper,
    upsert = upsert,
    preSync = preSync,
)

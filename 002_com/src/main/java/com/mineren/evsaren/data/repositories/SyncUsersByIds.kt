/*
 * Fetches the "users" rows whose ids are in the given list from the remote database and upserts
 * each one into the local database. It returns Result.Success, or a Result.Error whose AppError
 * category depends on the exception type. Coroutine cancellation is rethrown rather than wrapped,
 * so callers still cancel normally.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.select
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.util.concurrent.CancellationException

internal suspend fun UserRepositoryImpl.syncUsersByIds(userIds: List<String>): Result<Unit> {
    // Duplicates are dropped before the query, so ["a","b","a"] sends an In filter on ["a","b"].
    val uniqueUserIds = userIds.distinct()
    // Empty input succeeds without touching either database.
    if (uniqueUserIds.isEmpty()) return Result.Success(Unit)

    println("Syncing users by IDs > [${uniqueUserIds.joinToString(", ")}]...")

    return try {
        val remoteUsers: List<UserEntity> = remoteDatabase.select<UserEntity>(
            table = "users",
            filter = QueryFilter.In("id", uniqueUserIds),
        )
        // Upserts run in ascending id order, whatever order the remote returns rows in.
        val sortedRemoteUsers = remoteUsers.sortedBy { it.id }
        sortedRemoteUsers.forEach { user ->
            localDatabase.upsertUser(user.toLocal())
        }

        // Counts the rows returned, which can be fewer than the ids requested.
        println("synced ${remoteUsers.size} users by IDs")
        Result.Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: RestException) {
        Result.Error(AppError.Database(e.message ?: "Database error", e))
    } catch (e: DatabaseException) {
        Result.Error(AppError.Database(e.message ?: "Database error", e))
    } catch (e: HttpRequestTimeoutException) {
        Result.Error(AppError.Network(e.message ?: "Network timeout", cause = e))
    } catch (e: AuthenticationException) {
        // Any authentication failure is reported as an expired session, and the exception is not
        // kept.
        Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
    } catch (e: IOException) {
        Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
    } catch (e: Exception) {
        Result.Error(AppError.Unknown(e))
    }
}

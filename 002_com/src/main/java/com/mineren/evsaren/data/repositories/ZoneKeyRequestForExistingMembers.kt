/*
 * Sends one server RPC that requests a zone key for the given zones and device key, and turns
 * every outcome into a Result instead of throwing. The parameters are encoded to a JSON object and
 * passed to the repository's remote database. Any reply is decoded only to log its created and
 * skipped counts. Failures are mapped by exception type to database, network, auth or unknown
 * errors, while cancellation is rethrown.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.ApproveKeyResultEntity
import com.mineren.evsaren.data.rpc.RequestZoneKeyParams
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

internal class ZoneKeyRequestForExistingMembers(
    private val zoneIds: List<String>,
    private val deviceKeyId: String,
    private val repository: ZoneKeyRequestRepositoryImpl,
) {
    suspend fun request(): Result<Unit> {
        // An empty zone list skips the remote call and counts as success.
        if (zoneIds.isEmpty()) return Result.Success(Unit)
        return try {
            println("ZoneKeyRequestRepository.requestZoneKeyForExistingMembers: Starting RPC call - zoneIds=$zoneIds, deviceKeyId=$deviceKeyId")
            val params = RequestZoneKeyParams(zoneIds, deviceKeyId)
            val json = Json { ignoreUnknownKeys = true }
            val paramsObj = json.encodeToJsonElement(RequestZoneKeyParams.serializer(), params).jsonObject
            val result = repository.remoteDatabase.rpcSingleJsonWithObject(
                "request_zone_key_for_existing_member",
                paramsObj,
            )
            // A null reply leaves decoded null, so the log shows null counts and the call still
            // succeeds.
            val decoded = result?.let {
                json.decodeFromJsonElement(ApproveKeyResultEntity.serializer().nullable, it)
            }
            println(
                "ZoneKeyRequestRepository.requestZoneKeyForExistingMembers: RPC completed - " +
                    "createdCount=${decoded?.createdCount}, skippedCount=${decoded?.skippedCount}",
            )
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
            // The exception itself is dropped, and any authentication failure is reported as an
            // expired session.
            Result.Error(AppError.Auth(AuthFailure.SESSION_EXPIRED))
        } catch (e: IOException) {
            Result.Error(AppError.Network(e.message ?: "Network error", cause = e))
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }
}

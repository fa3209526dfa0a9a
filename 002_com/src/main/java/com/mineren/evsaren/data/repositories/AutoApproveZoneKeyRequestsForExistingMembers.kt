/*
 * Sends wrapped key entries to a server RPC that approves zone key requests from existing members,
 * and turns every failure into a Result.Error. The entries are encoded to a JSON object through
 * the params class and passed to remoteDatabase.rpcSingleJsonWithObject. The optional reply is
 * decoded only so approvedCount can be logged, and the caller gets Success(Unit) whatever that
 * count is. Exceptions are sorted by type into database, network, auth or unknown errors, while
 * cancellation is rethrown.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.AutoApproveResultEntity
import com.mineren.evsaren.data.rpc.AutoApproveZoneKeyRequestsForExistingMembersParams
import com.mineren.evsaren.data.rpc.WrappedKeyEntry
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Server-side auto-approve of existing members' zone key requests using the given wrapped keys.
 */
internal suspend fun ZoneKeyRequestRepositoryImpl.autoApproveZoneKeyRequestsForExistingMembersBlock(wrappedKeys: List<WrappedKeyEntry>): Result<Unit> {
    return try {
        val requestIds = wrappedKeys.map { it.requestId }
        println("ZoneKeyRequestRepository.autoApproveZoneKeyRequestsForExistingMembers: Starting RPC call with ${wrappedKeys.size} wrapped keys - requestIds: $requestIds")
        // Call auto_approve_zone_key_requests_for_existing_members RPC
        val json = Json { ignoreUnknownKeys = true }
        // Calling jsonObject throws if the encoded params are not a JSON object; that failure
        // reaches the final catch as an Unknown error.
        val paramsJson =
            json.encodeToJsonElement(
                AutoApproveZoneKeyRequestsForExistingMembersParams(wrappedKeys = wrappedKeys),
            ).jsonObject
        val element = remoteDatabase.rpcSingleJsonWithObject(
            "auto_approve_zone_key_requests_for_existing_members",
            paramsJson,
        )
        // A null RPC result skips decoding and leaves response null.
        val response =
            element?.let {
                json.decodeFromJsonElement(
                    kotlinx.serialization.serializer<AutoApproveResultEntity?>(),
                    it,
                )
            }
        // A missing reply or field logs 0, so a logged 0 does not show whether the server returned
        // anything.
        val approvedCount = response?.approvedCount ?: 0
        println("ZoneKeyRequestRepository.autoApproveZoneKeyRequestsForExistingMembers: RPC completed - approvedCount=$approvedCount")
        Result
            .Success(Unit)
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of being swallowed by the
        // catch-all below as an Unknown error.
        throw e
    } catch (e: RestException) {
        Result.Error(
            AppError.Database(
                e.message ?: "Database error",
                e,
            ),
        )
    } catch (e: DatabaseException) {
        Result.Error(
            AppError.Database(
                e.message ?: "Database error",
                e,
            ),
        )
    } catch (e: HttpRequestTimeoutException) {
        Result.Error(
            AppError.Network(
                e.message ?: "Network timeout",
                cause = e,
            ),
        )
    } catch (e: AuthenticationException) {
        // The exception's message and cause are dropped, so every authentication failure reaches
        // the caller as SESSION_EXPIRED.
        Result.Error(
            AppError.Auth(
                AuthFailure.SESSION_EXPIRED,
            ),
        )
    } catch (e: IOException) {
        Result.Error(
            AppError.Network(
                e.message ?: "Network error",
                cause = e,
            ),
        )
    } catch (e: Exception) {
        // Catch-all for anything not matched above, including serialization errors from encoding
        // params or decoding the reply.
        Result.Error(
            AppError.Unknown(
                e,
            ),
        )
    }
}

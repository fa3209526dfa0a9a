package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.ApproveKeyResultEntity
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.ApproveZoneKeyRequestParams

import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Approve a zone key request.
 *
 * @param requestId The ID of the key request to approve
 * @param wrappedKey Wrapped zone key for the requesting user
 * @param wrappedByDeviceKeyId ID of the device key used to wrap the zone key
 * @return Result.Success with the RPC's success flag, or Result.Error if the call failed
 *   or returned no result
 */
internal suspend fun ZoneKeyRequestRepositoryImpl.approveZoneKeyRequestRpc(
    requestId: String,
    wrappedKey: String,
    wrappedByDeviceKeyId: String,
): Result<Boolean> {
    return try {
        val params = ApproveZoneKeyRequestParams(
            pendingKeyId = requestId,
            wrappedKey = wrappedKey,
            wrappedByDeviceId = wrappedByDeviceKeyId,
        )
        val result: ApproveKeyResultEntity? = remoteDatabase.rpcSingle("approve_zone_key_request", params)

        // A missing row or a null success field both become a DatabaseException, caught below as a
        // Database error. A false flag is not thrown and comes back as Result.Success(false).
        val success = result?.success
            ?: throw DatabaseException("Failed to approve zone key request", Exception("RPC returned null or false"))
        Result.Success(success)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops. The final catch of Exception
        // would otherwise turn it into an Unknown error.
        throw e
    } catch (e: io.github.jan.supabase.exceptions.RestException) {
        Result.Error(com.mineren.evsaren.core.error.AppError.Database(e.message ?: "Database error", e))
    } catch (e: DatabaseException) {
        Result.Error(com.mineren.evsaren.core.error.AppError.Database(e.message ?: "Database error", e))
    } catch (e: io.ktor.client.plugins.HttpRequestTimeoutException) {
        Result.Error(com.mineren.evsaren.core.error.AppError.Network(e.message ?: "Network timeout", cause = e))
    } catch (e: com.mineren.evsaren.core.error.AuthenticationException) {
        // Every authentication failure is reported as an expired session, and its message is
        // dropped.
        Result.Error(com.mineren.evsaren.core.error.AppError.Auth(com.mineren.evsaren.core.error.AuthFailure.SESSION_EXPIRED))
    } catch (e: IOException) {
        Result.Error(com.mineren.evsaren.core.error.AppError.Network(e.message ?: "Network error", cause = e))
    } catch (e: Exception) {
        Result.Error(com.mineren.evsaren.core.error.AppError.Unknown(e))
    }
}

/*
 * Keeps the server's record of this device's push token in sync through remote procedure calls,
 * returning Result values instead of throwing. registerCurrentToken reads the token from the
 * client and passes it to registerToken, which upserts it with the platform name and device key.
 * unregisterCurrentToken deletes by device key alone.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.notifications.PushTokenClient
import com.mineren.evsaren.core.platform.platformName
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.rpc.DeleteDevicePushTokenParams
import com.mineren.evsaren.data.rpc.UpsertDevicePushTokenParams
import com.mineren.evsaren.domain.repositories.PushTokenRepository

import java.util.concurrent.CancellationException

class PushTokenRepositoryImpl(
    private val pushTokenClient: PushTokenClient,
    private val remoteDatabase: RemoteDatabase,
) : PushTokenRepository {

    override suspend fun registerCurrentToken(deviceKeyId: String): Result<Unit> {
        // A null token counts as success: nothing is sent, and the caller cannot tell this apart
        // from a completed upsert.
        val token = pushTokenClient.getToken() ?: return Result.Success(Unit)
        return registerToken(token, deviceKeyId)
    }

    override suspend fun registerToken(token: String, deviceKeyId: String): Result<Unit> =
        try {
            remoteDatabase.rpcVoid(
                "upsert_device_push_token",
                UpsertDevicePushTokenParams(
                    token = token,
                    platform = platformName,
                    deviceKeyId = deviceKeyId,
                ),
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }

    override suspend fun unregisterCurrentToken(deviceKeyId: String): Result<Unit> =
        try {
            remoteDatabase.rpcVoid(
                "delete_device_push_token",
                DeleteDevicePushTokenParams(deviceKeyId = deviceKeyId),
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
}

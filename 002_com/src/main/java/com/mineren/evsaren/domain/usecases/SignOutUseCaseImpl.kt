/*
 * Signs out in a fixed order: first it removes all geofence regions, then it unregisters the push
 * token for the current device key, and last it delegates to the auth repository. Only the auth
 * repository's Result is returned.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.geofence.GeofenceClient
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.PushTokenRepository
import kotlinx.coroutines.flow.firstOrNull

class SignOutUseCaseImpl(
    private val pushTokenRepository: PushTokenRepository,
    private val authRepository: AuthRepository,
    private val deviceKeyRepository: DeviceKeyRepository,
    private val geofenceClient: GeofenceClient
) : SignOutUseCase {
    override suspend fun signOut(): Result<Unit> {
        geofenceClient.unregisterAllRegions()
        // firstOrNull reads one value from the flow; if there is no device key, the push token
        // step is skipped.
        deviceKeyRepository.currentDeviceKey.firstOrNull()?.let {
            pushTokenRepository.unregisterCurrentToken(deviceKeyId = it.id)
        }
        return authRepository.signOut()
    }

    override suspend fun signOutIfUser(userId: String): Result<Unit> {
        val current = authRepository.currentUserId.firstOrNull()
        // A null current user never equals userId, so when nobody is signed in the call returns
        // success without doing anything.
        if (current != userId) return Result.Success(Unit)
        return signOut()
    }
}

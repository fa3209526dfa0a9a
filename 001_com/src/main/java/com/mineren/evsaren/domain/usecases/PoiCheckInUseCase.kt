/*
 * Records a signed-in user's check-in at a point of interest, refusing it if that user already
 * checked in at the same POI within the last minute. Each call holds a per-POI mutex while it
 * reads the current user id, queries the cooldown and creates the check-in. On success it
 * dismisses the check-in prompt for that POI.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.geofence.CheckInPromptPresenter
import com.mineren.evsaren.core.geofence.NoopCheckInPromptPresenter
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
import kotlin.time.Clock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PoiCheckInUseCase(
    private val authRepository: AuthRepository,
    private val poiCheckInRepository: PoiCheckInRepository,
    private val checkInPromptPresenter: CheckInPromptPresenter = NoopCheckInPromptPresenter,
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() }
) {
    // Per-POI mutexes serialize the cooldown check and check-in creation for
    // the same POI, so concurrent triggers cannot both pass the cooldown check
    // and create duplicate check-ins.
    private val mapMutex = Mutex()
    // Guarded by mapMutex; a POI gets its entry the first time its id is seen.
    private val poiLocks = mutableMapOf<String, Mutex>()

    // Only the map lookup runs under mapMutex, so check-ins for different POIs don't wait on each
    // other.
    private suspend fun lockFor(poiId: String): Mutex = mapMutex.withLock {
        poiLocks.getOrPut(poiId) { Mutex() }
    }

    suspend operator fun invoke(
        zoneId: String,
        poiId: String,
        @Suppress("UNUSED_PARAMETER") latitude: Double,
        @Suppress("UNUSED_PARAMETER") longitude: Double
    ): CheckInResult {
        val lock = lockFor(poiId)
        return lock.withLock {
            // first() takes just the current value of the user id flow; null means nobody is
            // signed in.
            val userId = authRepository.currentUserId.first()
                ?: return@withLock CheckInResult.NotAuthenticated

            // The window opens one minute back: at now=1_000_000 the repository is asked about
            // check-ins since 940_000.
            val cooldownStart = nowProvider() - 60_000L
            val onCooldown = poiCheckInRepository.isPoiOnCooldownForUser(poiId, userId, cooldownStart)
            if (onCooldown) {
                return@withLock CheckInResult.OnCooldown
            }

            val result = poiCheckInRepository.createPoiCheckIn(zoneId, poiId)
            when (result) {
                is Result.Success -> {
                    // The prompt is dismissed only after a successful create; an error skips it.
                    checkInPromptPresenter.dismiss(poiId)
                    CheckInResult.Success(result.data)
                }
                is Result.Error -> CheckInResult.Error(result.error)
            }
        }
    }
}

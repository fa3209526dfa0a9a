/*
 * Records a user's check-in at a point of interest, with calls for the same POI run one at a time.
 * Each call resolves the current user and stops if a check-in for that POI and user is newer than
 * the cooldown threshold. Otherwise it creates the check-in and, on success, dismisses the
 * check-in prompt for that POI. The outcome is returned as a CheckInResult.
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
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    // Guards poiLocks itself, so looking up or creating a POI's mutex is atomic across coroutines.
    private val mapMutex = Mutex(locked = false)

    // An entry is created on first use of a poiId and is never removed by this class.
    private val poiLocks: MutableMap<String, Mutex> = mutableMapOf()

    // One mutex per POI so concurrent check-ins for the same POI are serialized.
    private suspend fun lockFor(poiId: String): Mutex =
        mapMutex.withLock {
            poiLocks.getOrPut(poiId) { Mutex() }
        }

    suspend operator fun invoke(
        zoneId: String,
        poiId: String,
        latitude: Double,
        longitude: Double,
    ): CheckInResult =
        lockFor(poiId).withLock {
            // A null current user ends the attempt with NotAuthenticated before any repository
            // call; returning from withLock also releases the POI lock.
            val userId =
                authRepository.currentUserId.first()
                    ?: return@withLock CheckInResult.NotAuthenticated
            // Check-ins within the last minute count as on cooldown.
            val cooldownThreshold = nowProvider() - GetEligibleCheckInPoisUseCase.CHECK_IN_COOLDOWN_MILLIS
            // Because this check runs inside the POI lock, a second call for the same POI reaches
            // it only after the first call's create has finished.
            if (poiCheckInRepository.isPoiOnCooldownForUser(poiId, userId, cooldownThreshold)) {
                return@withLock CheckInResult.OnCooldown
            }
            when (
                val created =
                    poiCheckInRepository.createPoiCheckIn(
                        zoneId = zoneId,
                        poiId = poiId,
                    )
            ) {
                is Result.Success -> {
                    // The prompt is dismissed only after a successful write; a failed create does
                    // not dismiss it.
                    checkInPromptPresenter.dismiss(poiId)
                    CheckInResult.Success(created.data)
                }
                is Result.Error -> CheckInResult.Error(created.error)
            }
        }
}

/*
 * Watches the signed-in user's device location and automatically marks POI check-ins as exited.
 * For each user id, only successful location fixes are used, and they are thinned to moves of at
 * least 25 meters. For every zone of the user, the exit use case then returns the check-in ids to
 * close. These results are debounced, and each id is passed to markCheckInExited, with failures
 * sent to Sentry as warnings. Nothing runs until start is called, and the collection lives in the
 * injected scope.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationResult
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.util.GeoUtils
import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * debounceDuration sets how long a computed id list must stay unreplaced before it is acted on;
 * with the default, a newer list arriving within 1 second replaces the pending one.
 */
class AutoCheckOutOrchestrator(
    private val authRepository: AuthRepository,
    private val userZoneRepository: UserZoneRepository,
    private val deviceLocationRepository: DeviceLocationRepository,
    private val poiCheckInRepository: PoiCheckInRepository,
    private val getCheckInsToExitUseCase: GetCheckInsToExitUseCase,
    private val scope: CoroutineScope,
    private val debounceDuration: Duration = 1.seconds
) {
    fun start() {
        autoCheckOut()
    }

    private fun autoCheckOut() {
        val userIdFlow = authRepository.currentUserId
        // A new user id cancels the previous user's whole pipeline; a null id emits an empty list,
        // which marks nothing.
        userIdFlow.flatMapLatest { userId ->
            if (userId == null) return@flatMapLatest flowOf(emptyList())

            // The distance check compares each fix with the last one passed on, so three 10-meter
            // steps let the third through at about 30 meters; a new fix or zone list cancels any
            // zone lookup still running.
            deviceLocationRepository.observeLocation()
                .mapNotNull { (it as? LocationResult.Success)?.location }
                .distinctUntilChanged { previous, next ->
                    // Only recheck if moved > 25 meters
                    GeoUtils.distanceInMeters(
                        previous.latitude,
                        previous.longitude,
                        next.latitude,
                        next.longitude
                    ) < MIN_RECHECK_DISTANCE_METERS
                }
                .flatMapLatest { deviceLocation ->
                    userZoneRepository
                        .observeZoneIdsByUserId(userId)
                        .mapLatest { zoneIds ->
                            zoneIds.flatMap { zoneId ->
                                getCheckInsToExitUseCase(
                                    zoneId,
                                    deviceLocation.latitude,
                                    deviceLocation.longitude
                                )
                            }
                        }
                }
                .debounce(debounceDuration)
                .onEach { checkInIdsToExit ->
                    checkInIdsToExit.forEach { checkInId ->
                        when (val result = poiCheckInRepository.markCheckInExited(checkInId)) {
                            is Result.Error ->
                                Sentry.captureMessage("Auto check-out failed for $checkInId: ${result.error.message}") { scope ->
                                    scope.level = SentryLevel.WARNING
                                }

                            is Result.Success -> Unit
                        }
                    }
                }
        }.launchIn(scope)
    }

    companion object {
        /**
         * Fixes closer than this to the last accepted fix are treated as unchanged.
         */
        const val MIN_RECHECK_DISTANCE_METERS = 25.0 // meters
    }
}

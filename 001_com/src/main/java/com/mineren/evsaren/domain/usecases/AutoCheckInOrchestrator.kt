/*
 * Watches the signed-in user and the device location, and turns each location fix into a list of
 * points of interest to check in to automatically. For every zone the user belongs to, it reads
 * the zone's decrypted key and the POIs past a one-minute cooldown, then passes them, with the
 * device coordinates, to getEligibleCheckInPoisUseCase. The combined list is debounced, and each
 * POI is checked in only if that zone's user settings enable auto check-ins. Nothing runs until
 * start is called, and the collection lives in the injected scope.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.core.featureflags.FeatureFlags
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationResult
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * By default featureFlags reports every feature as disabled, so auto check-in stays off unless a
 * flag provider is passed in.
 */
class AutoCheckInOrchestrator(
    private val authRepository: AuthRepository,
    private val userZoneRepository: UserZoneRepository,
    private val deviceLocationRepository: DeviceLocationRepository,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val poiCheckInUseCase: PoiCheckInUseCase,
    private val getEligibleCheckInPoisUseCase: GetEligibleCheckInPoisUseCase,
    private val userZoneSettingsRepository: UserZoneSettingsRepository,
    private val scope: CoroutineScope,
    private val featureFlags: FeatureFlags = FeatureFlags { false },
    private val debounceDuration: Duration = 1.toDuration(DurationUnit.SECONDS),
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    fun start() {
        // The flag is read once here, so turning it on later does not start collection until start
        // is called again.
        if (!featureFlags.isEnabled(Feature.AUTO_CHECKIN)) return
        autoCheckIn()
    }

    // Re-evaluates eligible POIs as the user and location change, and checks in where auto check-ins are enabled.
    private fun autoCheckIn() {
        // flatMapLatest cancels the previous user's location pipeline whenever the user id
        // changes; a signed-out user emits an empty list, so nothing is checked in.
        authRepository.currentUserId
            .flatMapLatest { userId ->
                if (userId == null) {
                    flowOf(emptyList())
                } else {
                    deviceLocationRepository.observeLocation()
                        .flatMapLatest { loc ->
                            val successLoc = (loc as? LocationResult.Success)?.location
                            if (successLoc != null) {
                                // mapLatest drops an in-flight zone computation when the zone id
                                // list changes; zones are processed one after another and their
                                // results concatenated.
                                userZoneRepository.observeZoneIdsByUserId(userId).mapLatest { zoneIds ->
                                    zoneIds.flatMap { zoneId ->
                                        val key = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first()
                                            ?: return@flatMap emptyList()
                                        val now = nowProvider()
                                        // The threshold is one minute before now, e.g. now
                                        // 1,000,000 ms gives 940,000 ms.
                                        val cooldownThresholdMs = now - 60_000L
                                        // Only the current POI snapshot is taken, so POI changes
                                        // alone do not trigger a new evaluation.
                                        val pois = pointOfInterestRepository
                                            .observeEligiblePoisByZoneForUser(
                                                zoneId,
                                                userId,
                                                cooldownThresholdMs,
                                            )
                                            .first()
                                        getEligibleCheckInPoisUseCase(
                                            deviceLatitude = successLoc.latitude,
                                            deviceLongitude = successLoc.longitude,
                                            zoneKey = key,
                                            candidates = pois,
                                        )
                                    }
                                }
                            } else {
                                flowOf(emptyList())
                            }
                        }
                        .debounce(debounceDuration)
                        .onEach { poisToCheckIn ->
                            for (poiToCheckIn in poisToCheckIn) {
                                val userZoneSetting = userZoneSettingsRepository
                                    .observeCurrentUserSettingsByZone(poiToCheckIn.zoneId)
                                    .firstOrNull()
                                // A missing setting or a null result means no check-in; only an
                                // explicit true enables it.
                                if (userZoneSetting?.enableAutoCheckins == true) {
                                    // Check-ins run sequentially inside onEach, so a slow call
                                    // delays handling of the next list.
                                    poiCheckInUseCase(
                                        poiToCheckIn.zoneId,
                                        poiToCheckIn.id,
                                        poiToCheckIn.latitude,
                                        poiToCheckIn.longitude,
                                    )
                                }
                            }
                        }
                }
            }
            .launchIn(scope)
    }

}

/*
 * Watches the signed-in user, the device location and connectivity, and checks the user in
 * automatically at nearby points of interest. AutoCheckInOrchestrator builds this as one flow
 * chain. A change of user id switches to a location-plus-online stream. Each location fix gathers
 * eligible POIs across the user's zones, using each zone's decrypted key and a cooldown cutoff.
 * After debouncing, the chain checks in only where the zone's settings enable auto check-ins.
 * Nothing runs until start is called, and the collection lives in the injected scope until that
 * scope is cancelled.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.core.featureflags.FeatureFlags
import com.mineren.evsaren.core.network.ConnectivityObserver
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationResult
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * The default FeatureFlags reports every feature as disabled, so start does nothing unless a flag
 * source that enables AUTO_CHECKIN is passed in. nowProvider supplies epoch milliseconds for the
 * cooldown cutoff.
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
    private val connectivityObserver: ConnectivityObserver,
    private val scope: CoroutineScope,
    private val featureFlags: FeatureFlags = FeatureFlags { false },
    private val debounceDuration: Duration = 1.seconds,
    private val nowProvider: () -> Long = {
        kotlin.time.Clock.System.now().toEpochMilliseconds()
    }
) {

    fun start() {
        // The flag is read once, at start; turning it on later does not launch the pipeline.
        if (!featureFlags.isEnabled(Feature.AUTO_CHECKIN)) return
        autoCheckIn()
    }

    // transformLatest cancels the previous user's inner pipeline whenever currentUserId emits
    // again, so in-flight lookups for a user who signed out or switched accounts are dropped.
    private fun autoCheckIn() {
        authRepository
            .currentUserId
            .transformLatest { userId ->
                emitAll(
                    if (userId == null) {
                        // A signed-out user yields a single empty list, which reaches onEach and
                        // checks in nothing.
                        flowOf(emptyList())
                    } else {
                        // Non-success location results are discarded rather than mapped to null,
                        // so they produce no new emission and the last good fix stays current
                        // inside combine.
                        val locationStream = deviceLocationRepository
                            .observeLocation()
                            .map { (it as? LocationResult.Success)?.location }
                            .filterNotNull()

                        // Only emissions that turn true pass, so reconnecting re-triggers
                        // evaluation with the latest location. Because false is filtered out,
                        // combine keeps the last true value, and new location fixes still emit
                        // while offline.
                        val connectivityStream = connectivityObserver
                            .observeIsOnline()
                            .distinctUntilChanged()
                            .filter { it }

                        // combine emits nothing until both a location fix and at least one online
                        // signal have arrived. A newer fix cancels the zone lookup still running
                        // for the previous one.
                        combine(
                            locationStream, connectivityStream
                        ) { deviceLocation, _ ->
                            deviceLocation
                        }.transformLatest { deviceLocation ->
                            emitAll(
                                userZoneRepository
                                    .observeZoneIdsByUserId(userId)
                                    .mapLatest { zoneIds ->
                                        zoneIds.flatMap { zoneId ->
                                            val decryptedZoneKey =
                                                decryptedZoneKeyRepository.observeDecryptedZoneKey(
                                                    zoneId
                                                ).first() ?: return@flatMap emptyList()

                                            // Cooldown threshold: one minute before now
                                            val eligiblePois = pointOfInterestRepository
                                                .observeEligiblePoisByZoneForUser(
                                                    zoneId, userId,
                                                    nowProvider() - GetEligibleCheckInPoisUseCase.CHECK_IN_COOLDOWN_MILLIS
                                                ).first()

                                            // flatMap joins every zone's eligible POIs into one
                                            // list, and a zone without a decrypted key adds none.
                                            // The cutoff passed above is nowProvider() minus
                                            // CHECK_IN_COOLDOWN_MILLIS; for example, with now at
                                            // 1,000,000 ms, POIs are filtered against 1,000,000
                                            // minus that constant.
                                            getEligibleCheckInPoisUseCase(
                                                userLatitude = deviceLocation.latitude,
                                                userLongitude = deviceLocation.longitude,
                                                zoneKey = decryptedZoneKey,
                                                pois = eligiblePois
                                            )

                                        }
                                    }
                            )
                        }
                            .debounce(debounceDuration)
                            .onEach { eligiblePoisToCheckIn ->
                                eligiblePoisToCheckIn.forEach { poi ->
                                    val settings = userZoneSettingsRepository
                                        .observeCurrentUserSettingsByZone(zoneId = poi.zoneId)
                                        .firstOrNull()

                                    // A missing settings value, including an empty flow, counts as
                                    // disabled. The settings are looked up again for each POI, and
                                    // the check-ins run one after another in list order.
                                    if (settings?.enableAutoCheckins == true) {
                                        // With the default one-second debounce, several location
                                        // fixes arriving within a second produce only the last
                                        // list, so a burst of fixes leads to a single round of
                                        // check-ins.
                                        poiCheckInUseCase(
                                            zoneId = poi.zoneId,
                                            poiId = poi.id,
                                            latitude = poi.latitude,
                                            longitude = poi.longitude
                                        )
                                    }
                                }
                            }
                    }
                )
            }
            .launchIn(scope)
    }

}

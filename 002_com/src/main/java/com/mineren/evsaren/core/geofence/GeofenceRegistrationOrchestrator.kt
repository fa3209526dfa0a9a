/*
 * Keeps the device's registered geofences in step with the signed-in user's decrypted points of
 * interest and latest location. After a support check, a single flow chain follows the current
 * user and, for each user, combines decrypted POIs with location anchors. The selector turns those
 * into at most the client's maximum number of regions, which are then registered, or all
 * registrations are cleared when none are selected. The collection runs in the injected scope
 * until that scope is cancelled.
 */
package com.mineren.evsaren.core.geofence

import com.mineren.evsaren.core.logging.GeofenceLogger
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationResult
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * Starts geofence monitoring for authenticated users and keeps registration in sync
 * with decrypted POIs and the current device anchor location.
 */
class GeofenceRegistrationOrchestrator(
    private val geofenceClient: GeofenceClient,
    private val geofenceRegionSelector: GeofenceRegionSelector,
    private val authRepository: AuthRepository,
    private val deviceLocationRepository: DeviceLocationRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val scope: CoroutineScope,
) {
    fun start() {
        // Without support nothing is collected, so no region is ever registered or removed.
        if (!geofenceClient.isSupported) {
            GeofenceLogger.logRegistrationSkipped(reason = "geofence_client_unsupported")
            return
        }
        watchAndRegisterGeofences()
    }

    private fun watchAndRegisterGeofences() {
        // transformLatest cancels the previous user's POI and location streams as soon as a
        // different non-null id arrives. The later distinctUntilChanged drops a region list equal
        // to the last one, so a location update that leaves the selection unchanged causes no
        // re-registration.
        authRepository.currentUserId
            .filterNotNull()
            .distinctUntilChanged()
            .transformLatest { userId ->
                emitAll(
                    combine(
                        decryptedPois(userId),
                        anchors(),
                    ) { pois, anchor ->
                        geofenceRegionSelector.selectRegions(
                            decryptedPois = pois,
                            anchor = anchor,
                            maxRegions = geofenceClient.maxRegions,
                        )
                    },
                )
            }
            .distinctUntilChanged()
            .onEach { regions ->
                if (regions.isEmpty()) {
                    // Unregistering everything on an empty selection stops regions from an earlier
                    // POI set or user from lingering.
                    GeofenceLogger.logRegistrationSkipped(reason = "no_pois")
                    geofenceClient.unregisterAllRegions()
                } else {
                    geofenceClient.registerRegions(regions)
                }
            }
            .launchIn(scope)
    }

    /**
     * Decryption reruns whenever either the zone keys or the POIs change. The 500 ms debounce
     * collapses a burst of updates from both sources into one list, and equal lists are then
     * dropped.
     */
    private fun decryptedPois(userId: String): Flow<List<DecryptedPointOfInterest>> =
        combine(
            decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId),
            pointOfInterestRepository.observePointsOfInterestByUserId(userId),
        ) { zoneKeys, pois ->
            geofenceRegionSelector.decrypt(pois = pois, zoneKeys = zoneKeys)
        }.debounce(DECRYPT_DEBOUNCE_MILLIS)
            .distinctUntilChanged()

    /**
     * Only successful fixes become anchors, and failed results are skipped. The leading null lets
     * the outer combine emit before the first fix arrives, so regions can be selected with no
     * anchor.
     */
    private fun anchors(): Flow<GeofenceAnchor?> = deviceLocationRepository
        .observeLocation()
        .filterIsInstance<LocationResult.Success>()
        .map<LocationResult.Success, GeofenceAnchor?> { result ->
            GeofenceAnchor(
                latitude = result.location.latitude,
                longitude = result.location.longitude,
            )
        }
        .distinctUntilChanged()
        .onStart { emit(null) }

    companion object {
        const val GEOFENCE_RADIUS_METERS = 100.0
        const val DWELL_LOITERING_MILLIS = 90_000

        private val DECRYPT_DEBOUNCE_MILLIS = 500.milliseconds
    }
}

package com.mineren.evsaren.core.geofence

import com.mineren.evsaren.core.auth.SessionRefresher
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.core.featureflags.FeatureFlags
import com.mineren.evsaren.core.logging.GeofenceLogger
import com.mineren.evsaren.domain.models.DecryptedPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.mappers.toDecrypted
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import com.mineren.evsaren.domain.usecases.CheckInResult
import com.mineren.evsaren.domain.usecases.GetCheckInsToExitUseCase
import com.mineren.evsaren.domain.usecases.GetEligibleCheckInPoisUseCase
import com.mineren.evsaren.domain.usecases.PoiCheckInUseCase
import com.mineren.evsaren.util.GeoUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlin.time.Clock

/**
 * Implementation of GeofenceHandler.
 * Processes geofence events and orchestrates check-in/check-out domain logic.
 */
class GeofenceHandlerImpl(
    private val crypto: Crypto,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val authRepository: AuthRepository,
    private val poiCheckInRepository: PoiCheckInRepository,
    private val getEligibleCheckInPoisUseCase: GetEligibleCheckInPoisUseCase,
    private val poiCheckInUseCase: PoiCheckInUseCase,
    private val getCheckInsToExitUseCase: GetCheckInsToExitUseCase,
    private val userZoneSettingsRepository: UserZoneSettingsRepository,
    private val sessionRefresher: SessionRefresher,
    private val featureFlags: FeatureFlags = FeatureFlags { false },
    private val checkInPromptPresenter: CheckInPromptPresenter = NoopCheckInPromptPresenter,
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : GeofenceHandler {

    override suspend fun handleDwellAtPoi(poiId: String, eventTimeMillis: Long): GeofenceResult {
        GeofenceLogger.logDwellHandlerInvoked(poiId)

        // Events older than ten minutes are rejected before any repository work, so a stale event
        // never reaches the session refresh. Every failure on this path is Fatal, so none of them
        // is retried.
        if (isExpired(eventTimeMillis)) {
            val reason = "time_expired"
            GeofenceLogger.logHandlerEntryFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        // A null session is Fatal here. A missing user id on the location paths is only Transient.
        if (sessionRefresher.ensureFreshSession() == null) {
            val reason = "not_authenticated"
            GeofenceLogger.logHandlerEntryFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        val poi = pointOfInterestRepository.observePointOfInterest(poiId).first()
        if (poi == null) {
            val reason = "poi_not_found"
            GeofenceLogger.logHandlerEntryFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        val zoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(poi.zoneId).first()
        if (zoneKey == null) {
            val reason = "key_not_found"
            GeofenceLogger.logHandlerEntryFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        val decryptedPoi = poi.toDecrypted(crypto, zoneKey)
        if (decryptedPoi == null) {
            val reason = "decrypt_failed"
            GeofenceLogger.logHandlerEntryFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        // The outcome of the check-in is not reported back. Once the POI decrypts, this handler
        // returns Success even when the mode is NONE or no prompt was shown.
        runCheckInForPoi(zoneKey, decryptedPoi)

        return GeofenceResult.Success
    }

    /**
     * Location-based dwell dispatch. Resolves nearby POIs and routes per zone by
     * its check-in mode: PROMPT surfaces the opt-in prompt for up to
     * [MAX_CHECK_INS_PER_VISIT] POIs; AUTO runs the auto check-in for the same
     * capped set; NONE is a no-op. The cap applies per zone, so many POIs within
     * one zone yield at most three prompts/check-ins for that zone.
     */
    override suspend fun handleDwellAtLocation(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        eventTimeMillis: Long,
    ): GeofenceResult {
        if (isExpired(eventTimeMillis)) {
            val reason = "time_expired"
            GeofenceLogger.logVisitHandlerFailed(VISIT_DWELL, reason)
            return GeofenceResult.Fatal(reason)
        }

        if (sessionRefresher.ensureFreshSession() == null) {
            val reason = "not_authenticated"
            GeofenceLogger.logVisitHandlerFailed(VISIT_DWELL, reason)
            return GeofenceResult.Fatal(reason)
        }

        val userId = authRepository.currentUserId.first()
        if (userId == null) {
            // Session not available yet — defer so the arrival is retried
            // rather than silently dropped.
            val reason = "session_propagation_pending"
            GeofenceLogger.logVisitHandlerDeferred(VISIT_DWELL, reason)
            return GeofenceResult.Transient(reason)
        }

        val matched = resolveNearbyPois(latitude, longitude, horizontalAccuracyMeters, userId)

        // lastError keeps only the most recent zone error. Any zone error turns the whole dwell
        // into Transient, even when other zones were acted on.
        var lastError: String? = null
        var acted = 0
        // groupBy keeps both the key order and the element order, so take() keeps the nearest POIs
        // in each zone. For example, with five matches in one zone only the three closest are
        // acted on.
        matched.groupBy { it.zoneId }.forEach { (zoneId, pois) ->
            handleArrivalForZone(zoneId, pois.take(MAX_CHECK_INS_PER_VISIT), userId)
                .also { acted += it.acted }
                .error?.let { lastError = it }
        }

        lastError?.let {
            GeofenceLogger.logVisitHandlerFailed(VISIT_DWELL, it)
            return GeofenceResult.Transient(it)
        }
        GeofenceLogger.logVisitHandlerSuccess(VISIT_DWELL, acted)
        return GeofenceResult.Success
    }

    private suspend fun handleArrivalForZone(
        zoneId: String,
        pois: List<DecryptedPointOfInterest>,
        userId: String,
    ): ArrivalOutcome = when (checkinModeForZone(zoneId)) {
        // The prompt path never reports an error, so it can't make the dwell Transient.
        CheckinMode.PROMPT -> ArrivalOutcome(
            acted = pois.count { presentPromptIfEligible(it, userId) },
        )
        CheckinMode.AUTO -> autoCheckIn(pois)
        CheckinMode.NONE -> ArrivalOutcome()
    }

    /** Auto check-in (flag + setting gated by [checkinModeForZone]) for one zone's POIs. */
    private suspend fun autoCheckIn(pois: List<DecryptedPointOfInterest>): ArrivalOutcome {
        var acted = 0
        var error: String? = null
        // One failed check-in does not stop the rest. error holds the last failure message.
        // Nothing here catches exceptions, so a throw from the use case leaves
        // handleDwellAtLocation.
        pois.forEach { poi ->
            when (val result = poiCheckInUseCase(
                zoneId = poi.zoneId,
                poiId = poi.id,
                latitude = poi.latitude,
                longitude = poi.longitude,
            )) {
                is CheckInResult.Success -> acted++
                is CheckInResult.Error -> error = result.error.message
                CheckInResult.OnCooldown, CheckInResult.NotAuthenticated -> Unit
            }
        }
        return ArrivalOutcome(acted, error)
    }

    private suspend fun runCheckInForPoi(zoneKey: DecryptedZoneKey, decryptedPoi: DecryptedPointOfInterest) {
        when (checkinModeForZone(decryptedPoi.zoneId)) {
            CheckinMode.PROMPT -> {
                // With no user id the prompt path returns quietly and logs nothing, and the caller
                // still reports Success.
                val userId = authRepository.currentUserId.first() ?: return
                if (presentPromptIfEligible(decryptedPoi, userId)) {
                    GeofenceLogger.logHandlerEntrySuccess(decryptedPoi.id)
                }
            }
            CheckinMode.AUTO -> {
                // This checks in every POI that processCheckIns finds eligible in the zone, not
                // just the dwelled one. The per-visit cap does not apply to it.
                val checkedIn = processCheckIns(zoneKey, decryptedPoi)
                GeofenceLogger.logDwellCheckInResult(decryptedPoi.id, checkedIn)
                GeofenceLogger.logHandlerEntrySuccess(decryptedPoi.id)
            }
            CheckinMode.NONE -> Unit
        }
    }

    /**
     * Presents the opt-in check-in prompt for [poi] unless the user already has an
     * active check-in there or the POI is on check-in cooldown for the user.
     * Returns true when a prompt was presented.
     */
    private suspend fun presentPromptIfEligible(poi: DecryptedPointOfInterest, userId: String): Boolean {
        // An active check-in is checked before the cooldown, so either one stops the prompt. This
        // function returns true only after present() has been called.
        if (poiCheckInRepository.hasActiveCheckInForUserAtPoi(poi.id, userId)) return false
        if (isOnCheckInCooldown(poi.id, userId)) return false
        checkInPromptPresenter.present(
            CheckInPrompt(
                zoneId = poi.zoneId,
                poiId = poi.id,
                poiName = poi.name,
                poiLatitude = poi.latitude,
                poiLongitude = poi.longitude,
            ),
        )
        return true
    }

    /**
     * Per-user, per-POI cooldown query scoped to the current user: true when the
     * user checked in at the POI within the last minute.
     */
    private suspend fun isOnCheckInCooldown(poiId: String, userId: String): Boolean {
        // The same one-minute window as in processCheckIns, so the prompt and auto paths agree.
        val sinceMillis = nowProvider() - GetEligibleCheckInPoisUseCase.CHECK_IN_COOLDOWN_MILLIS
        return poiCheckInRepository.isPoiOnCooldownForUser(poiId, userId, sinceMillis)
    }

    /**
     * Resolves the per-zone check-in mode:
     *  - per-zone prompted check-ins ON -> PROMPT
     *  - per-zone auto check-ins ON + AUTO_CHECKIN feature enabled -> AUTO
     *  - otherwise, including no settings for the zone -> NONE
     */
    private suspend fun checkinModeForZone(zoneId: String): CheckinMode {
        val settings = userZoneSettingsRepository
            .observeCurrentUserSettingsByZone(zoneId)
            .firstOrNull()
        return when {
            // When both settings are on, PROMPT wins. The feature flag only gates AUTO, and
            // missing settings (null) fall through to NONE.
            settings?.enablePromptedCheckins == true -> CheckinMode.PROMPT
            settings?.enableAutoCheckins == true && featureFlags.isEnabled(Feature.AUTO_CHECKIN) -> CheckinMode.AUTO
            else -> CheckinMode.NONE
        }
    }

    /**
     * Decrypts the user's POIs and returns those within the 100m fence radius,
     * widened by the fix accuracy, of the given point, nearest-first.
     */
    private suspend fun resolveNearbyPois(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        userId: String,
    ): List<DecryptedPointOfInterest> {
        // Widen the match radius by the reported fix accuracy, capped; a
        // non-finite accuracy adds nothing.
        val widening = if (horizontalAccuracyMeters.isFinite()) {
            // A negative accuracy is clamped to 0 and a large one to the cap. For example, 40 m
            // gives a 140 m radius, and 500 m gives 100 + 150 = 250 m.
            horizontalAccuracyMeters.coerceIn(0.0, MAX_ACCURACY_WIDENING_METERS)
        } else {
            // isFinite() is false for NaN and both infinities. NaN would pass through coerceIn
            // unchanged, so it is caught here.
            0.0
        }
        val maxDistanceMeters = GeofenceRegistrationOrchestrator.GEOFENCE_RADIUS_METERS + widening
        val zoneKeys = decryptedZoneKeyRepository.observeDecryptedZoneKeysByUserId(userId).first()
        val pois = pointOfInterestRepository.observePointsOfInterestByUserId(userId).first()

        return pois.mapNotNull { poi ->
            val key = zoneKeys[poi.zoneId] ?: return@mapNotNull null
            val decrypted = poi.toDecrypted(crypto, key) ?: return@mapNotNull null
            val distance = GeoUtils.distanceInMeters(latitude, longitude, decrypted.latitude, decrypted.longitude)
            // The boundary is inclusive, so a POI exactly at maxDistanceMeters still matches.
            if (distance <= maxDistanceMeters) decrypted to distance else null
        }.sortedBy { it.second }
            .map { it.first }
    }

    /**
     * Runs [action] once per distinct zone among [matched], keeping the
     * nearest-first ordering that [resolveNearbyPois] returned within each zone.
     */
    private suspend fun forEachMatchedZone(
        matched: List<DecryptedPointOfInterest>,
        action: suspend (zoneId: String, pois: List<DecryptedPointOfInterest>) -> Unit,
    ) {
        matched.groupBy { it.zoneId }.forEach { (zoneId, pois) -> action(zoneId, pois) }
    }

    private fun isExpired(eventTimeMillis: Long): Boolean {
        // An event dated in the future has a negative age and is never expired. An age of exactly
        // 600_000 ms (10 × 60 × 1000) still passes.
        return nowProvider() - eventTimeMillis > MAX_EVENT_AGE_MILLIS
    }

    private companion object {
        /** Reject events older than 10 minutes as stale */
        private const val MAX_EVENT_AGE_MILLIS = 10L * 60L * 1000L

        /** Cap on POIs prompted or auto-checked-in per zone for one location dwell. */
        const val MAX_CHECK_INS_PER_VISIT = 3

        /** Ceiling on how far the location path widens the match radius for a coarse fix. */
        const val MAX_ACCURACY_WIDENING_METERS = 150.0

        /** Source tag for the location dwell path. */
        const val VISIT_DWELL = "dwell"

        /** Source tag for the location exit path. */
        const val VISIT_EXIT = "exit"
    }

    /** Per-zone check-in mode resolved from settings + the global feature flag. */
    private enum class CheckinMode { PROMPT, AUTO, NONE }

    /** Per-zone arrival tally: POIs acted on (prompted/checked-in) plus the last transient error. */
    private data class ArrivalOutcome(val acted: Int = 0, val error: String? = null)

    /**
     * Location-based exit. Resolves the POIs near the exit fix, then for each zone
     * dismisses their pending prompts and marks the user's active check-ins at
     * those POIs as exited.
     */
    override suspend fun handleExitAtLocation(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        eventTimeMillis: Long,
    ): GeofenceResult {
        if (isExpired(eventTimeMillis)) {
            val reason = "time_expired"
            GeofenceLogger.logVisitHandlerFailed(VISIT_EXIT, reason)
            return GeofenceResult.Fatal(reason)
        }

        if (sessionRefresher.ensureFreshSession() == null) {
            val reason = "not_authenticated"
            GeofenceLogger.logVisitHandlerFailed(VISIT_EXIT, reason)
            return GeofenceResult.Fatal(reason)
        }

        val userId = authRepository.currentUserId.first()
        if (userId == null) {
            // Session not available yet — defer so the exit is retried.
            val reason = "session_propagation_pending"
            GeofenceLogger.logVisitHandlerDeferred(VISIT_EXIT, reason)
            return GeofenceResult.Transient(reason)
        }

        val matched = resolveNearbyPois(latitude, longitude, horizontalAccuracyMeters, userId)
        var lastError: String? = null
        var swept = 0

        /**
         * Exit does not consult checkinModeForZone or the per-visit cap. It dismisses prompts and
         * exits check-ins whatever the zone's mode.
         */
        forEachMatchedZone(matched) { zoneId, pois ->
            pois.forEach { checkInPromptPresenter.dismiss(it.id) }

            // Only the active check-ins at the POIs matched near the exit fix are exited.
            val matchedPoiIds = pois.mapTo(LinkedHashSet()) { it.id }
            // Only the POIs matched near the exit fix are exited. Active check-ins elsewhere in
            // the same zone are left alone. A throw from the repository is not caught here.
            poiCheckInRepository.getActiveCheckInsByUserInZone(userId, zoneId)
                .filter { it.poiId in matchedPoiIds }
                .forEach { checkIn ->
                    when (val result = poiCheckInRepository.markCheckInExited(checkIn.id)) {
                        is Result.Success -> swept++
                        is Result.Error -> lastError = result.error.message
                    }
                }
        }

        /**
         * One failed markCheckInExited makes the exit Transient, even when other check-ins were
         * swept.
         */
        lastError?.let {
            GeofenceLogger.logVisitHandlerFailed(VISIT_EXIT, it)
            return GeofenceResult.Transient(it)
        }
        GeofenceLogger.logVisitHandlerSuccess(VISIT_EXIT, swept)
        return GeofenceResult.Success
    }

    /**
     * Geofence exit for one POI: dismisses its prompt, marks the user's active
     * check-in at that POI as exited, then sweeps the zone's check-ins to exit
     * using the exit fix.
     */
    override suspend fun handleGeofenceExit(
        poiId: String,
        latitude: Double?,
        longitude: Double?,
        eventTimeMillis: Long,
    ): GeofenceResult {
        if (isExpired(eventTimeMillis)) {
            val reason = "time_expired"
            GeofenceLogger.logHandlerExitFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        if (sessionRefresher.ensureFreshSession() == null) {
            val reason = "not_authenticated"
            GeofenceLogger.logHandlerExitFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        val userId = authRepository.currentUserId.first()
        if (userId == null) {
            val reason = "session_propagation_pending"
            // This uses the breadcrumb logger and returns Transient, unlike the Fatal failures
            // around it.
            GeofenceLogger.logHandlerExitFailedBreadcrumb(poiId, reason)
            return GeofenceResult.Transient(reason)
        }
        // The prompt is dismissed before the POI lookup, so it goes away even when the POI no
        // longer exists.
        checkInPromptPresenter.dismiss(poiId)

        val poi = pointOfInterestRepository.observePointOfInterest(poiId).first()
        if (poi == null) {
            val reason = "poi_not_found"
            GeofenceLogger.logHandlerExitFailed(poiId, reason)
            return GeofenceResult.Fatal(reason)
        }

        val activeCheckIns = poiCheckInRepository.getActiveCheckInsByUserInZone(userId, poi.zoneId)
        // Only the first active check-in at this POI is marked here. Any others are left for the
        // sweep.
        val checkIn = activeCheckIns.firstOrNull { it.poiId == poiId }
        if (checkIn == null) {
            GeofenceLogger.logHandlerExitNoCheckIn(poiId)
            return GeofenceResult.Success
        }

        // If the mark fails, the call returns Transient before the sweep, so the zone is not swept
        // on that attempt.
        when (val markResult = poiCheckInRepository.markCheckInExited(checkIn.id)) {
            is Result.Success -> Unit
            is Result.Error -> {
                GeofenceLogger.logHandlerExitFailed(poiId, markResult.error.message)
                return GeofenceResult.Transient(markResult.error.message)
            }
        }

        // Sweep failures are logged inside processCheckOuts and never change this result.
        processCheckOuts(poi.zoneId, latitude, longitude)

        GeofenceLogger.logHandlerExitSuccess(poiId)
        return GeofenceResult.Success
    }

    /**
     * Processes check-in for eligible POIs within a geofenced zone.
     * Called when a driver dwells at a POI.
     * Returns the count of successfully checked-in POIs.
     */
    private suspend fun processCheckIns(zoneKey: DecryptedZoneKey, decryptedPointOfInterest: DecryptedPointOfInterest): Int {
        try {
            // Without a user id no check-in is attempted and the count is 0.
            val userId = authRepository.currentUserId.first() ?: return 0
            // Cooldown window of one minute.
            val sinceMillis = nowProvider() - GetEligibleCheckInPoisUseCase.CHECK_IN_COOLDOWN_MILLIS
            // sinceMillis goes to the repository query, which receives the same one-minute window
            // used for the prompt cooldown.
            val pois = pointOfInterestRepository
                .observeEligiblePoisByZoneForUser(zoneKey.zoneId, userId, sinceMillis)
                .first()

            val eligiblePois = getEligibleCheckInPoisUseCase(
                userLatitude = decryptedPointOfInterest.latitude,
                userLongitude = decryptedPointOfInterest.longitude,
                zoneKey = zoneKey,
                pois = pois,
            )

            var checkInsPerformed = 0
            // Only Success results are counted. Errors are neither counted nor logged here.
            eligiblePois.forEach { poi ->
                val result = poiCheckInUseCase(
                    zoneId = poi.zoneId,
                    poiId = poi.id,
                    latitude = poi.latitude,
                    longitude = poi.longitude,
                )

                if (result is CheckInResult.Success) {
                    checkInsPerformed += 1
                }
            }

            return checkInsPerformed
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Log error but don't throw - geofence events should not fail if check-in fails
            GeofenceLogger.logHandlerEntryFailed(zoneKey.zoneId, "check_in_failed: ${e.message}")
            return 0
        }
    }

    /**
     * Processes auto-checkout for active check-ins within a geofenced zone.
     * Called when a driver exits a zone.
     */
    private suspend fun processCheckOuts(zoneId: String, latitude: Double?, longitude: Double?) {
        // If either coordinate is null, the sweep is skipped.
        if (latitude == null || longitude == null) {
            // No fix to evaluate the check-out radius against, so the sweep is skipped.
            GeofenceLogger.logCheckOutSweepSkipped(zoneId)
            return
        }
        try {
            val checkInIds = getCheckInsToExitUseCase(zoneId, latitude, longitude)

            // The results of markCheckInExited are discarded, so a failed Result does not stop the
            // loop. A thrown exception skips the remaining ids.
            checkInIds.forEach { checkInId ->
                poiCheckInRepository.markCheckInExited(checkInId)
            }
        } catch (e: Exception) {
            // Log error but don't throw - geofence events should not fail if check-out fails
            GeofenceLogger.logHandlerExitFailed(zoneId, "check_out_failed: ${e.message}")
        }
    }
}

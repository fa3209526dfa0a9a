/*
 * Drives the state of a zone's places map screen as a Decompose component. Construction starts
 * long-running collectors on a lifecycle-bound scope. Each collector merges repository flows
 * (POIs, check-ins, zone settings, user id, device location, permission and hint flags) into its
 * own fields of one PlacesScreenState held in _uiState, and every write goes through update. The
 * UI reads uiState and calls the on* handlers, which edit that state directly (map focus, the
 * new-place draft, the selected POI) or launch repository and use-case calls; only
 * onSubmitNewPlace reads its call's result back into state. A clock tick and two timed loops keep
 * time-dependent data current, such as the 24-hour check-in cutoff and the POIs within manual
 * check-in range.
 */
package com.mineren.evsaren.features.zone.places

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.logging.AppLogger
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.models.ContentReportInput
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.ReportableContentType
import com.mineren.evsaren.domain.models.UserColorPalette
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.repositories.LocationResult
import com.mineren.evsaren.domain.usecases.GetEligibleCheckInPoisUseCase
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlin.time.Clock
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.update
import org.maplibre.spatialk.geojson.Position

/**
 * Delegates ComponentContext to the given context, so lifecycle and the coroutineScope below
 * belong to that context. nowProvider is the only clock this class reads, so a caller can pass a
 * fixed clock to control the tick, the 24-hour cutoffs and the initial timestamp.
 */
class DefaultPlacesComponent(
    componentContext: ComponentContext,
    internal val zoneKey: DecryptedZoneKey,
    internal val deps: ComponentDeps,
    private val onNavigateToComments: (TimelineItem) -> Unit = {},
    private val nowProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : PlacesComponent, ComponentContext by componentContext {

    companion object {
        const val TIMESTAMP_REFRESH_INTERVAL_MS = 60_000L // Refresh every 60 seconds
        /**
         * 24 * 60 * 60 * 1000 = 86_400_000 ms, subtracted from the current time to get the oldest
         * check-in still shown.
         */
        const val TWENTY_FOUR_HOURS_MS = 24 * 60 * 60 * 1000L
        /**
         * Passed to GetEligibleCheckInPoisUseCase as its range for the manual check-in list.
         */
        const val MANUAL_CHECKIN_RANGE_METERS = 200.0
    }

    // Both feature flags are read once here, when the component is built; a flag that changes
    // later is not picked up by this instance.
    internal val _uiState = MutableStateFlow(
        PlacesScreenState(
            zoneKey = zoneKey,
            blockingEnabled = deps.featureFlags.isEnabled(Feature.BLOCK_USER),
            autoCheckinAvailable = deps.featureFlags.isEnabled(Feature.AUTO_CHECKIN),
            currentTimeMillis = nowProvider(),
        )
    )
    // Read-only view for the UI. All writes go through _uiState.update, which applies each change
    // atomically, so concurrent collectors that touch different fields do not lose each other's
    // changes.
    override val uiState: StateFlow<PlacesScreenState> = _uiState.asStateFlow()

    // The scope comes from the component's lifecycle, so its coroutines stop when the component is
    // destroyed. The SupervisorJob keeps one failing child, such as a throwing collector, from
    // cancelling the other collectors.
    private val mainScope = coroutineScope(deps.mainContext + SupervisorJob())

    // Built once and reused on every pass of the manual check-in loop in observeManualCheckInPois.
    private val manualCheckInPoisUseCase = GetEligibleCheckInPoisUseCase(
        deps.platformCrypto,
        MANUAL_CHECKIN_RANGE_METERS,
    )

    // Every observer and the tick are started here. Each one launches on mainScope and returns at
    // once, and each writes its own state fields, so the order of these calls does not decide the
    // final state.
    init {
        observeCurrentUserPosition()
        observePointsOfInterest()
        observeCurrentUserId()
        observeLocationPermission()
        observeUserLatestCheckIns()
        observeOtherUserCheckInLocations()
        observePermissionDismissals()
        observeManualCheckInPois()
        observeCurrentUserCheckinSettings()
        tickCurrentTime()
    }

    // Loops until mainScope is cancelled. The first refresh comes one interval after construction,
    // because the constructor already set currentTimeMillis.
    private fun tickCurrentTime() {
        mainScope.launch {
            while (true) {
                delay(TIMESTAMP_REFRESH_INTERVAL_MS)
                _uiState.update { state ->
                    state.copy(currentTimeMillis = nowProvider())
                }
            }
        }
    }

    // Passes the device location flow through successResults and currentUserPositionData to the
    // one-argument overload, inside a coroutine because that call suspends.
    private fun observeCurrentUserPosition() {
        mainScope.launch {
            observeCurrentUserPosition(
                deps.deviceLocationRepository.observeLocation().successResults().currentUserPositionData(),
            )
        }
    }

    internal data class CurrentUserPositionData(
        val latitude: Double,
        val longitude: Double,
        val horizontalAccuracy: Double?,
        val locationUpdatedAt: Long,
    )

    // Returns null until both a user id and a device position are known. Example: userId "u1" with
    // a position gives id "current-user-u1". If "u1" has no settings row, the name is "Unknown"
    // and the colour is palette index 0.
    internal fun buildCurrentUserUiLocation(
        devicePosition: CurrentUserPositionData?,
        userId: String?,
        zoneSettings: List<UserZoneSettings>,
    ): UIUserLocation? {
        val position = devicePosition
        return if (userId != null && position != null) {
            val userSettings = zoneSettings.firstOrNull { it.userId == userId }
            UIUserLocation(
                id = "current-user-$userId",
                zoneId = zoneKey.zoneId,
                userId = userId,
                userDisplayName = userSettings?.displayName ?: "Unknown",
                latitude = position.latitude,
                longitude = position.longitude,
                horizontalAccuracy = position.horizontalAccuracy,
                locationUpdatedAt = position.locationUpdatedAt,
                colorHex = UserColorPalette.hexForIndex(userSettings?.userColor ?: 0),
            )
        } else null
    }


    // combine waits until both flows have emitted, then hydrates every POI again each time either
    // one changes. Each POI is given its author's settings row, or null when the author has none.
    private fun observePointsOfInterest() {
        mainScope.launch {
            combine(
                deps.pointOfInterestRepository.observePointsOfInterestByZoneId(zoneKey.zoneId),
                deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId)
            ) { encryptedPois, settings ->
                encryptedPois.map { poi ->
                    deps.uiPointOfInterestHydrationUseCase(
                        poi,
                        zoneKey,
                        settings.firstOrNull { it.userId == poi.authorId },
                    )
                }
            }.collect { plainPoints ->
                _uiState.update { it.copy(pointsOfInterest = plainPoints) }
            }
        }
    }

    // The current user id is handed to CurrentUserIdCollector together with this component.
    private fun observeCurrentUserId() {
        mainScope.launch {
            deps.authRepository.currentUserId.collect(CurrentUserIdCollector(this@DefaultPlacesComponent))
        }
    }

    // Copies each permission state into the screen state unchanged.
    private fun observeLocationPermission() {
        mainScope.launch {
            deps.locationPermissionRepository.state.collect { permissionState ->
                _uiState.update { state ->
                    state.copy(locationPermissionState = permissionState)
                }
            }
        }
    }

    // Builds the "latest check-in per user" rows from three zone-scoped flows. combine waits until
    // each of the three has emitted once, then rebuilds all rows whenever any of them changes.
    private fun observeUserLatestCheckIns() {
        mainScope.launch {
            combine(
                deps.poiCheckInRepository.observeLatestPoiCheckInPerUserByZoneId(zoneKey.zoneId),
                deps.pointOfInterestRepository.observePointsOfInterestByZoneId(zoneKey.zoneId),
                deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId)
            ) { latestCheckIns, encryptedPois, zoneSettings ->
                // The cutoff is computed when one of the three sources emits. The timed
                // re-emission below applies the cutoff again, so a check-in that passes 24 hours
                // is dropped at the next refresh. Example: now =
                // 90_000_000 gives cutoff 3_600_000, and a check-in at 3_599_999 is dropped.
                val cutoffTimeMs = nowProvider() - TWENTY_FOUR_HOURS_MS
                // Old check-ins are removed before hydration, so none of the hydration work is
                // spent on rows that would be filtered out anyway.
                latestCheckIns
                    .filter { it.checkedInAt >= cutoffTimeMs }
                    .mapNotNull { latestCheckIn ->
                        val poiDestination = encryptedPois.firstOrNull { it.id == latestCheckIn.poiId }
                        // A check-in whose POI is not in the zone's current POI list produces no
                        // row.
                        if (poiDestination != null) {
                            // The hydration call gets two settings rows: the row of the user who
                            // checked in and the row of the POI's author.
                            val userSettings = zoneSettings.firstOrNull { it.userId == latestCheckIn.userId }
                            // The row takes the colour of the user who checked in. Unknown users
                            // get palette index 0.
                            UIUserLatestCheckIn(
                                userId = latestCheckIn.userId,
                                userDisplayName = userSettings?.displayName ?: "Unknown",
                                latestCheckIn = deps.uiPoiCheckInHydrationUseCase(
                                    latestCheckIn,
                                    zoneKey,
                                    poiDestination,
                                    userSettings,
                                    zoneSettings.firstOrNull { it.userId == poiDestination.authorId },
                                ),
                                colorHex = UserColorPalette.hexForIndex(userSettings?.userColor ?: 0),
                            )
                        } else null
                    }
            }
                .transformLatest { userLatestCheckIns ->
                    // To refresh our timestamp
                    while (true) {
                        // transformLatest cancels this loop as soon as combine emits a new list
                        // and starts it again on that list. The loop can only remove rows as time
                        // passes; a row comes back only through a new upstream list.
                        val refreshCutoffMs = nowProvider() - TWENTY_FOUR_HOURS_MS
                        emit(userLatestCheckIns.filter { it.latestCheckIn.checkedInAt >= refreshCutoffMs })
                        delay(TIMESTAMP_REFRESH_INTERVAL_MS)
                    }
                }
                .collect { userLatestCheckIns ->
                    _uiState.update { it.copy(userLatestCheckIns = userLatestCheckIns) }
                }
        }
    }

    // Puts every other user's latest check-in on the map as a user marker. No age cutoff is
    // applied in this path, unlike observeUserLatestCheckIns.
    private fun observeOtherUserCheckInLocations() {
        mainScope.launch {
            // Adding currentUserId means combine waits for that flow too; while it is null, the
            // filter below keeps every user.
            combine(
                deps.poiCheckInRepository.observeLatestPoiCheckInPerUserByZoneId(zoneKey.zoneId),
                deps.pointOfInterestRepository.observePointsOfInterestByZoneId(zoneKey.zoneId),
                deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId),
                deps.authRepository.currentUserId,
            ) { checkinsData, encryptedPois, zoneSettings, currentUserId ->
                val allPois = encryptedPois.associateBy { it.id }

                // associateBy keeps the last POI when two share an id.
                checkinsData
                    .filter { it.userId != currentUserId }
                    .mapNotNull { checkIn ->
                        // A check-in whose POI is not in the zone's POI list, or cannot be
                        // decrypted, is dropped.
                        val poi = allPois[checkIn.poiId]?.let { encryptedPoi ->
                            runCatching { deps.uiPointOfInterestHydrationUseCase(encryptedPoi, zoneKey) }.getOrNull()
                        }
                        if (poi != null) {
                            val userSettings = zoneSettings.firstOrNull { it.userId == checkIn.userId }
                            // The marker sits at the POI's coordinates rather than at a device
                            // fix, so horizontalAccuracy is null and the check-in time is used as
                            // the update time. The marker's id is the check-in id.
                            UIUserLocation(
                                id = checkIn.id,
                                zoneId = checkIn.zoneId,
                                userId = checkIn.userId,
                                userDisplayName = userSettings?.displayName ?: "Unknown",
                                latitude = poi.latitude,
                                longitude = poi.longitude,
                                horizontalAccuracy = null,
                                locationUpdatedAt = checkIn.checkedInAt,
                                colorHex = UserColorPalette.hexForIndex(userSettings?.userColor ?: 0),
                            )
                        } else null
                    }
            }.collect { otherUserLocations ->
                _uiState.update { it.copy(otherUserCheckInLocations = otherUserLocations) }
            }
        }
    }

    // Starts five separate collectors, each mapping one stored dismissal flag to one state field.
    // The set…Dismissed handlers further down do not write state; these collectors are the only
    // code that sets these fields.
    private fun observePermissionDismissals() {
        deps.userPreferencesRepository.observeForegroundPermissionDismissed()
            .onEach { dismissed ->
                _uiState.update { it.copy(foregroundPermissionDismissed = dismissed) }
            }
            .launchIn(mainScope)

        deps.userPreferencesRepository.observeBackgroundPermissionDismissed()
            .onEach { dismissed ->
                _uiState.update { it.copy(backgroundPermissionDismissed = dismissed) }
            }
            .launchIn(mainScope)

        deps.userPreferencesRepository.observeAddPlaceHintDismissed()
            .onEach { dismissed ->
                _uiState.update { it.copy(addPlaceHintDismissed = dismissed) }
            }
            .launchIn(mainScope)

        deps.userPreferencesRepository.observeAutoCheckinHintDismissed()
            .onEach { dismissed ->
                _uiState.update { it.copy(autoCheckinHintDismissed = dismissed) }
            }
            .launchIn(mainScope)

        deps.userPreferencesRepository.observePromptedCheckinHintDismissed()
            .onEach { dismissed ->
                _uiState.update { it.copy(promptedCheckinHintDismissed = dismissed) }
            }
            .launchIn(mainScope)
    }

    // When the current user has no settings row for the zone (settings is null), both automatic
    // and prompted check-ins show as enabled.
    private fun observeCurrentUserCheckinSettings() {
        deps.userZoneSettingsRepository.observeCurrentUserSettingsByZone(zoneKey.zoneId)
            .onEach { settings ->
                _uiState.update { currentState ->
                    currentState.copy(
                        currentUserAutoCheckinsEnabled = settings?.enableAutoCheckins ?: true,
                        currentUserPromptedCheckinsEnabled = settings?.enablePromptedCheckins
                            ?: true,
                    )
                }
            }
            .launchIn(mainScope)
    }

    // transformLatest waits for a non-null user id and restarts the whole loop whenever the id
    // changes. Each pass fetches the device location once and then filters the zone's POIs by
    // distance to that location.
    private fun observeManualCheckInPois() {
        mainScope.launch {
            deps.authRepository.currentUserId.filterNotNull().transformLatest { currentUserId ->
                while (true) {
                    // The location is fetched once per pass, so POIs are filtered against that fix
                    // for the whole pass, even when the POI flow emits many times during it.
                    when (val location = deps.deviceLocationRepository.getCurrentLocation()) {
                        is LocationResult.Success -> {
                            // Bounded by the spacing between location fetches, so that the loop
                            // fetches the location again.
                            withTimeoutOrNull(30_000L) { deps.pointOfInterestRepository
                                .observePointsOfInterestByZoneId(zoneKey.zoneId)
                                .collect { encryptedPois ->
                                    val eligibleIds = manualCheckInPoisUseCase.invoke(
                                        userLatitude = location.location.latitude,
                                        userLongitude = location.location.longitude,
                                        zoneKey = zoneKey,
                                        pois = encryptedPois,
                                    ).map { it.id }.toSet()
                                    // Keeps the repository's order and hydrates only the eligible
                                    // POIs. The eligible set is matched by id, so the use case's
                                    // own result order does not matter.
                                    emit(
                                        encryptedPois
                                            .filter { it.id in eligibleIds }
                                            .map { deps.uiPointOfInterestHydrationUseCase(it, zoneKey) },
                                    ) // emit list of poi in range
                                }
                            }
                            // Skips the delay below, because the 30-second collection window
                            // already spaced this fetch from the next one.
                            continue
                        }
                        is LocationResult.Error -> {
                            AppLogger.w("DefaultPlacesComponent", "Failed to get location for filtering POIs for manual check-ins. Error: ${location.error}")
                            // Emitting an empty list clears any list from an earlier pass, so the
                            // screen offers no manual check-in while the location is unknown.
                            emit(emptyList())
                        }
                    }
                    // Reached only after a location error, so the next attempt comes 30 seconds
                    // later.
                    delay(30_000L)
                }
            }.collect { filteredManualCheckInPois ->
                _uiState.update { it.copy(manualCheckInPois = filteredManualCheckInPois) }
            }
        }
    }

    // Fire and forget: the call's result is not read and the screen state is not changed here.
    override fun onBlockUser(authorId: String) {
        mainScope.launch {
            deps.userBlockRepository.blockUser(authorId)
        }
    }

    // Files a report of type CHECK_IN for the given id. As with blocking, the result is not read.
    override fun onReportCheckIn(checkInId: String) {
        mainScope.launch {
            deps.contentReportRepository.reportContent(
                ContentReportInput(
                    contentType = ReportableContentType.CHECK_IN,
                    contentId = checkInId,
                ),
            )
        }
    }

    // Only a POI in the current manualCheckInPois list can be checked into; any other id does
    // nothing. The coordinates sent are the hydrated POI's, not the device's.
    override fun onManualCheckIn(poiId: String) {
        val state = _uiState.value
        state.manualCheckInPois.find { it.id == poiId }?.let { poi ->
            mainScope.launch {
                deps.poiCheckInUseCase.invoke(
                    zoneKey.zoneId,
                    poiId,
                    poi.latitude,
                    poi.longitude
                )
            }
        }
    }

    // Opens a fresh draft at the pressed point by clearing the name, description, category and
    // error left from any earlier draft. mapFocusVersion is left unchanged here, while
    // onRecenterMap and onCheckInRowClick raise it.
    override fun onMapLongClick(latitude: Double, longitude: Double) {
        val pos = Position(longitude = longitude, latitude = latitude)
        _uiState.update {
            it.copy(
                tempAddLocationPin = pos,
                newPlaceName = "",
                newPlaceDescription = "",
                newPlaceCategory = "default",
                mapFocusPosition = pos,
                submitError = null,
                isUserInteractingWithMap = true,
            )
        }
    }

    // A tap on the map with a draft open discards the draft; without a draft it only marks the map
    // as being handled by the user.
    override fun onMapClick() {
        _uiState.update { state ->
            if (state.tempAddLocationPin != null) {
                state.copy(
                    tempAddLocationPin = null,
                    submitError = null,
                    newPlaceName = "",
                    newPlaceDescription = "",
                    newPlaceCategory = "default",
                    isUserInteractingWithMap = true,
                )
            } else {
                state.copy(
                    isUserInteractingWithMap = true,
                )
            }
        }
    }

    // Sets only the interaction flag, which onRecenterMap clears again.
    override fun onMapInteraction() {
        _uiState.update { current ->
            current.copy(
                isUserInteractingWithMap = true,
            )
        }
    }

    // Immediately focus on current location fetched by deviceLocationRepository
    override fun onRecenterMap() {
        // Does nothing until a current-user location is in the state.
        val location = _uiState.value.currentUserLocation ?: return
        // Raising mapFocusVersion makes the new state differ from the old one even when the
        // position is the same, so a second recenter on an unchanged location still changes state.
        _uiState.update { current ->
            current.copy(
                mapFocusPosition = Position(longitude = location.longitude, latitude = location.latitude),
                isUserInteractingWithMap = false,
                mapFocusVersion = current.mapFocusVersion + 1,
            )
        }
    }

    // Typing a name clears a "Name is required" or server error; editing the description or
    // category leaves the error in place.
    override fun onNewPlaceNameChanged(name: String) {
        _uiState.update { it.copy(newPlaceName = name, submitError = null) }
    }

    override fun onNewPlaceDescriptionChanged(description: String) {
        _uiState.update { it.copy(newPlaceDescription = description) }
    }

    override fun onNewPlaceCategoryChanged(category: String) {
        _uiState.update { it.copy(newPlaceCategory = category) }
    }

    // isSubmitting blocks a second submit while one is in flight. All values sent come from this
    // one snapshot, so edits made after the tap are not sent.
    override fun onSubmitNewPlace() {
        val state = _uiState.value
        if (state.isSubmitting) return
        // The new place's coordinates come from tempAddLocationPin. If it is
        // null, nothing is sent and no error is shown.
        val pin = state.tempAddLocationPin
        if(pin != null) {
            // Example: "  Cafe " is sent as "Cafe", while "   " becomes "" and fails the check
            // below.
            val name = state.newPlaceName.trim()
            if (name.isBlank()) {
                _uiState.update { it.copy(submitError = "Name is required") }
                return
            }
            // Set before the launch, so the flag is already visible when the call starts.
            _uiState.update { it.copy(isSubmitting = true, submitError = null) }
            mainScope.launch {
                // A blank description is sent as null, while a non-blank one is sent untrimmed.
                val result = deps.pointOfInterestRepository.createPointOfInterest(
                    zoneId = zoneKey.zoneId,
                    name = name,
                    description = state.newPlaceDescription.takeIf { it.isNotBlank() },
                    latitude = pin.latitude,
                    longitude = pin.longitude,
                    category = state.newPlaceCategory,
                )
                // On success the draft and the map focus are cleared. On error the draft is kept
                // and the error's message is shown, so the user can retry.
                _uiState.update { current ->
                    when (result) {
                        is Result.Success -> current.copy(
                            isSubmitting = false,
                            tempAddLocationPin = null,
                            newPlaceName = "",
                            newPlaceDescription = "",
                            newPlaceCategory = "default",
                            mapFocusPosition = null,
                            submitError = null,
                        )
                        is Result.Error -> current.copy(
                            isSubmitting = false,
                            submitError = result.error.message,
                        )
                    }
                }
            }
        }
    }

    // Unlike onMapClick, this clears only the draft fields and leaves isUserInteractingWithMap as
    // it was.
    override fun onCancelNewPlace() {
        _uiState.update {
            it.copy(
                tempAddLocationPin = null,
                submitError = null,
                newPlaceName = "",
                newPlaceDescription = "",
                newPlaceCategory = "default",
            )
        }
    }


    // Only POIs already in pointsOfInterest can be selected; an unknown id does nothing.
    override fun onPoiClick(poiId: String) {
        val poi = _uiState.value.pointsOfInterest.firstOrNull { it.id == poiId } ?: return
        _uiState.update {
            it.copy(
                selectedPoi = poi,
                mapFocusPosition = Position(longitude = poi.longitude, latitude = poi.latitude),
                isUserInteractingWithMap = true,
            )
        }
    }

    override fun onDismissPoiDetails() {
        _uiState.update { it.copy(selectedPoi = null) }
    }

    // The details sheet is closed first, before the delete call is launched; the call's result is
    // not read.
    override fun onDeletePoi(poiId: String) {
        _uiState.update {
            it.copy(selectedPoi = null)
        }
        mainScope.launch {
            deps.pointOfInterestRepository.softDeletePointOfInterest(poiId)
        }
    }

    // Asks for foreground access. The result is not read here.
    override fun onRequestLocationPermission() {
        mainScope.launch {
            deps.locationPermissionRepository.request(LocationAccessLevel.WhenInUse)
        }
    }

    // Asks for always-on access, used for background location.
    override fun onRequestBackgroundLocationPermission() {
        mainScope.launch {
            deps.locationPermissionRepository.request(LocationAccessLevel.Always)
        }
    }

    // Hands off to the platform's app settings screen; no state is changed.
    override fun onOpenLocationSettings() {
        deps.locationPermissionClient.openAppSettings()
    }

    override fun onIgnoreForeverForegroundPermission() {
        deps.userPreferencesRepository.setForegroundPermissionDismissed()
    }

    override fun onIgnoreForeverBackgroundPermission() {
        deps.userPreferencesRepository.setBackgroundPermissionDismissed()
    }

    override fun onDismissAddPlaceHint() {
        deps.userPreferencesRepository.setAddPlaceHintDismissed()
    }

    override fun onDismissAutoCheckinHint() {
        deps.userPreferencesRepository.setAutoCheckinHintDismissed()
    }

    override fun onDismissPromptedCheckinHint() {
        deps.userPreferencesRepository.setPromptedCheckinHintDismissed()
    }

    // Reuses onMapLongClick, so the draft is reset and the pin is placed exactly at the last known
    // device position. Does nothing while that position is unknown.
    override fun onAddPlaceAtCurrentLocation() {
        val location = _uiState.value.currentUserLocation ?: return
        onMapLongClick(latitude = location.latitude, longitude = location.longitude)
    }

    // Both lookups must succeed: the check-in must be in the current rows and its POI in
    // pointsOfInterest, or nothing happens.
    override fun onCheckInRowClick(checkInId: String) {
        val checkIn = _uiState.value.userLatestCheckIns.firstOrNull { it.latestCheckIn.id == checkInId } ?: return
        val poi = _uiState.value.pointsOfInterest.firstOrNull { it.id == checkIn.latestCheckIn.poiId } ?: return
        _uiState.update {
            it.copy(
                mapFocusPosition = Position(longitude = poi.longitude, latitude = poi.latitude),
                mapFocusVersion = it.mapFocusVersion + 1,
                isUserInteractingWithMap = true,
            )
        }
    }

    // Builds the timeline item from the shown row, so its author, time, reply count and colour
    // match what the row displays. With the default callback this does nothing.
    override fun onCheckInChatClick(checkInId: String) {
        val checkIn = _uiState.value.userLatestCheckIns.firstOrNull { it.latestCheckIn.id == checkInId } ?: return
        onNavigateToComments(TimelineItem.CheckInItem(
            0L,
            authorId = checkIn.userId,
            timestamp = checkIn.latestCheckIn.checkedInAt,
            replyCount = checkIn.replyCount,
            uiCheckIn = checkIn.latestCheckIn,
            colorHex = checkIn.colorHex,
        ))
    }
}

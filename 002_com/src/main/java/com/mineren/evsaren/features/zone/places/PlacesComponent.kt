package com.mineren.evsaren.features.zone.places

import kotlinx.coroutines.flow.StateFlow

/**
 * The places tab of a zone. State is read from uiState; each user action is one call, and its
 * effect reaches the screen only through uiState.
 */
interface PlacesComponent {
    val uiState: StateFlow<PlacesScreenState>

    fun onBlockUser(authorId: String)
    fun onReportCheckIn(checkInId: String)
    fun onManualCheckIn(poiId: String)

    fun onMapLongClick(latitude: Double, longitude: Double)
    fun onMapClick()
    fun onMapInteraction()
    fun onRecenterMap()

    fun onNewPlaceNameChanged(name: String)
    fun onNewPlaceDescriptionChanged(description: String)
    fun onNewPlaceCategoryChanged(category: String)
    fun onSubmitNewPlace()
    fun onCancelNewPlace()
    fun onAddPlaceAtCurrentLocation()

    fun onPoiClick(poiId: String)
    fun onDismissPoiDetails()
    fun onDeletePoi(poiId: String)

    fun onRequestLocationPermission()
    fun onRequestBackgroundLocationPermission()
    fun onOpenLocationSettings()
    fun onIgnoreForeverForegroundPermission()
    fun onIgnoreForeverBackgroundPermission()

    fun onDismissAddPlaceHint()
    fun onDismissAutoCheckinHint()
    fun onDismissPromptedCheckinHint()

    fun onCheckInRowClick(checkInId: String)
    fun onCheckInChatClick(checkInId: String)
}

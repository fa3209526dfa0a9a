/*
 * Holds everything the places screen shows and edits as one immutable value, so any change means
 * making a copy with new field values instead of changing this one.
 */
package com.mineren.evsaren.features.zone.places

import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import org.maplibre.spatialk.geojson.Position

/**
 * Only zoneKey must be passed in. Every other field has a default, so a fresh state has no places,
 * check-ins, selection or temporary pin, and permission starts as NotDetermined. No hint or
 * permission prompt is dismissed yet, both check-in kinds are enabled for the current user, and
 * currentTimeMillis and mapFocusVersion start at zero. Because this is a data class, two states
 * with equal fields compare equal.
 */
data class PlacesScreenState(
    val zoneKey: DecryptedZoneKey,
    val initialMapPosition: Position? = null,
    val mapFocusPosition: Position? = null,
    val newPlaceName: String = "",
    val newPlaceDescription: String = "",
    val newPlaceCategory: String = "default",
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    val pointsOfInterest: List<UIPointOfInterest> = emptyList(),
    val currentUserLocation: UIUserLocation? = null,
    val tempAddLocationPin: Position? = null,
    val selectedPoi: UIPointOfInterest? = null,
    val currentUserId: String? = null,
    val blockingEnabled: Boolean = false,
    val locationPermissionState: LocationPermissionState = LocationPermissionState.NotDetermined,
    val foregroundPermissionDismissed: Boolean = false,
    val backgroundPermissionDismissed: Boolean = false,
    val addPlaceHintDismissed: Boolean = false,
    val autoCheckinHintDismissed: Boolean = false,
    val promptedCheckinHintDismissed: Boolean = false,
    val autoCheckinAvailable: Boolean = false,
    val currentUserAutoCheckinsEnabled: Boolean = true,
    val currentUserPromptedCheckinsEnabled: Boolean = true,
    val userLatestCheckIns: List<UIUserLatestCheckIn> = emptyList(),
    val manualCheckInPois: List<UIPointOfInterest> = emptyList(),
    val currentTimeMillis: Long = 0L,
    val isUserInteractingWithMap: Boolean = false,
    val mapFocusVersion: Long = 0L,
    val otherUserCheckInLocations: List<UIUserLocation> = emptyList(),
)

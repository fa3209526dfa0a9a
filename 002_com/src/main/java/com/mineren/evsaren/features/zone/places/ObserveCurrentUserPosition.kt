/*
 * Merges device fixes, the current user id and this zone's user settings into one stream, and
 * writes each combined value into the component's _uiState. The device position drives the map
 * camera fields, while buildCurrentUserUiLocation derives the shown user location from all three
 * inputs. The call suspends until the combined flow ends or its coroutine is cancelled.
 */
package com.mineren.evsaren.features.zone.places

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import org.maplibre.spatialk.geojson.Position

internal suspend fun DefaultPlacesComponent.observeCurrentUserPosition(
    devicePositions: Flow<DefaultPlacesComponent.CurrentUserPositionData>,
) = combine(
    // Start with no position so the combined flow emits before the first device fix arrives.
    devicePositions.onStart<DefaultPlacesComponent.CurrentUserPositionData?> { emit(null) },
    deps.authRepository.currentUserId,
    deps.userZoneSettingsRepository.observeSettingsByZoneId(zoneKey.zoneId),
) { devicePosition, userId, zoneSettings ->
    devicePosition to buildCurrentUserUiLocation(
        devicePosition = devicePosition,
        userId = userId,
        zoneSettings = zoneSettings,
    )
}.collect { (devicePosition, uiLocation) ->
    _uiState.update { state ->
        val focusPosition = devicePosition?.let { Position(it.longitude, it.latitude) }
        // The camera follows a new fix only when one exists and the user is not moving the map;
        // otherwise it keeps its last focus.
        val mapFocusPosition = when {
            focusPosition == null -> state.mapFocusPosition
            state.isUserInteractingWithMap -> state.mapFocusPosition
            else -> focusPosition
        }
        // initialMapPosition is filled once, from the first non-null fix, and later fixes leave it
        // unchanged.
        state.copy(
            initialMapPosition = state.initialMapPosition ?: focusPosition,
            mapFocusPosition = mapFocusPosition,
            currentUserLocation = uiLocation,
        )
    }
}

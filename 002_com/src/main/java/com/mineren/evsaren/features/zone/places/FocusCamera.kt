package com.mineren.evsaren.features.zone.places

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import org.maplibre.compose.camera.CameraState
import org.maplibre.spatialk.geojson.Position

/**
 * Re-centres the map camera on [focusPosition], shifting it so the point sits in the
 * centre of the part of the map that the overlay sheet does not cover.
 */
internal suspend fun focusCameraOn(
    focusPosition: Position?,
    overlaySheetTopY: Int,
    density: Density,
    cameraState: CameraState,
    mapBottomY: MutableIntState,
) {
    // A null focus leaves the camera where it is.
    val position = focusPosition ?: return

    // Height of the map hidden below the overlay sheet
    val obscuredHeightPx = (mapBottomY.intValue - overlaySheetTopY).coerceAtLeast(0)
    // Half the hidden height centres the point in the visible area: map bottom 1000px, sheet top
    // 600px gives 200px.
    val offsetDp = with(density) { (obscuredHeightPx / 2).toDp() }
    // Approximate dp to meters conversion at the camera target
    val offsetMeters = offsetDp.value * cameraState.metersPerDpAtTarget

    // Degree of latitude ≈ 111,320 m regardless of longitude
    val latShift = offsetMeters / 111_320.0

    // On a north-up map, a target south of the point shows the point higher, above the sheet.
    cameraState.animateTo(
        cameraState.position.copy(
            target = Position(
                longitude = position.longitude,
                latitude = position.latitude - latShift,
            )
        )
    )
}

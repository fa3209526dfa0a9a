package com.mineren.evsaren.features.zone.places

import org.maplibre.compose.camera.CameraMoveReason
import org.maplibre.compose.camera.CameraState

/**
 * Calls [onMapInteraction] when a user gesture moves the map camera.
 * Non-gesture moves (programmatic animateTo, etc.) are ignored.
 */
internal fun onCameraMoved(cameraState: CameraState, onMapInteraction: () -> Unit) {
    // Reads moveReason at call time, so only the latest camera move counts.
    if (cameraState.moveReason == CameraMoveReason.GESTURE) onMapInteraction()
}

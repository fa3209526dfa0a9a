package org.maplibre.kmp.native_.util

import smjni.jnigen.CalledByNative
import smjni.jnigen.ExposeToNative

/**
 * Plain x/y pair with no range or NaN checks, unlike LatLng.
 */
@ExposeToNative
data class ScreenCoordinate @CalledByNative constructor(
    @get:CalledByNative val x: Double,
    @get:CalledByNative val y: Double
)

package org.maplibre.kmp.native_.util

import kotlin.math.abs
import smjni.jnigen.CalledByNative
import smjni.jnigen.ExposeToNative

/**
 * A pair of latitude/longitude coordinates, stored in degrees.
 */
@ExposeToNative
data class LatLng
@CalledByNative
constructor(
    /**
     * @return The latitude coordinate, stored in degrees.
     */
    @get:CalledByNative
    val latitude: Double,

    /**
     * @return The longitude coordinate, stored in degrees.
     */
    @get:CalledByNative
    val longitude: Double
) {
    /**
     * Constructs a LatLng with a latitude value and longitude value.
     *
     * @param latitude  The latitude coordinate, stored in degrees.
     * @param longitude The longitude coordinate, stored in degrees.
     * @throws IllegalArgumentException if latitude or longitude is NaN, latitude is not between
     * -90 and 90, or longitude is infinite.
     */
    init {
        // NaN is checked before the range test, which would also reject it but report it as out of
        // range.
        require(!latitude.isNaN()) { "latitude must not be NaN" }
        require(!longitude.isNaN()) { "longitude must not be NaN" }
        require(-90 <= latitude && latitude <= 90) { "latitude must be between -90 and 90" }
        // abs(longitude) exceeds MAX_VALUE only for infinities, so any finite longitude passes,
        // even outside -180..180.
        require(!(abs(longitude) > Double.MAX_VALUE)) { "longitude must not be infinite" }
    }
}

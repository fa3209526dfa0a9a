package org.maplibre.kmp.native_.util

import smjni.jnigen.ExposeToNative

/**
 * A collection of util functions to work with projections and mercator conversions.
 */
@ExposeToNative
object Projection {

    /**
     * Get the mercator scaling factor in meters per pixel at a given
     * latitude and zoom level.
     *
     * @param lat  The latitude to scale at degrees
     * @param zoom The zoom level to scale at
     * @return The scaling in meters per pixel
     */
    @JvmStatic
    external fun getMetersPerPixelAtLatitude(lat: Double, zoom: Double): Double
}

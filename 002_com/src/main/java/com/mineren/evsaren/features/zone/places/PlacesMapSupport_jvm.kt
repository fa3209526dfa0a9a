/*
 * Always reports the map as unsupported, with no runtime check.
 */
package com.mineren.evsaren.features.zone.places

internal fun isMapSupported(): Boolean = false

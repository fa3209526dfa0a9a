/*
 * Supplies the places map with default MapLibre options, nothing overridden.
 */
package com.mineren.evsaren.features.zone.places

import org.maplibre.compose.map.MapOptions

internal fun placesMapOptions(): MapOptions = MapOptions()

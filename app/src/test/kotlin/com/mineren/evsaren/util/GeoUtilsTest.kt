package com.mineren.evsaren.util

import kotlin.test.Test
import kotlin.test.assertEquals

class GeoUtilsTest {
    @Test
    fun distanceIsTheGreatCircleInMeters() {
        // One degree of latitude on a 6371 km sphere.
        assertEquals(111_194.9, GeoUtils.distanceInMeters(0.0, 0.0, 1.0, 0.0), 0.1)
        // A degree of longitude shrinks with latitude: cos(60°) = 0.5.
        assertEquals(55_597.0, GeoUtils.distanceInMeters(60.0, 10.0, 60.0, 11.0), 50.0)
        assertEquals(0.0, GeoUtils.distanceInMeters(48.85, 2.35, 48.85, 2.35), 0.0)
        // Symmetric, so a POI matches the same fence from either side.
        assertEquals(
            GeoUtils.distanceInMeters(48.85, 2.35, 48.851, 2.352),
            GeoUtils.distanceInMeters(48.851, 2.352, 48.85, 2.35),
            1e-9,
        )
    }
}

package org.maplibre.kmp.native_.map

import smjni.jnigen.CalledByNative
import smjni.jnigen.ExposeToNative

/**
 * Maplibre native maps have three different "modes" to tell them how you
 * intend to use the map.
 *
 * When in doubt use CONTINUOUS.
 */
@ExposeToNative
enum class MapMode(
    @get:CalledByNative val nativeValue: Int,
) {
    /**
     * A continually updating map. Or a map that can update itself and needs
     * to update itself.
     *
     * This is generally the mode you want to use.
     */
    CONTINUOUS(0),

    /**
     * A map that is essentially a fixed image. Only changes when
     * you change the camera
     */
    STATIC(1),

    /**
     * Probably don't use this. More as a hint to limit resource usage.
     */
    TILE(2),
    ;

    /**
     * Maps a native integer back to its entry by matching nativeValue; any unmatched value throws
     * IllegalStateException rather than returning null.
     */
    companion object {
        /**
         * Lets native code call this as a static method on MapMode, without going through the
         * Companion instance.
         */
        @JvmStatic
        @CalledByNative
        fun fromNativeValue(value: Int): MapMode =
            MapMode.entries.find { it.nativeValue == value }
                ?: error("Unknown value: $value")
    }
}

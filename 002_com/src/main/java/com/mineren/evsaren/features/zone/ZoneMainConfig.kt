/*
 * Serializable sealed set of three tab configurations (Timeline, Places, Events) for the zone
 * panel's child stack.
 */
package com.mineren.evsaren.features.zone

import kotlinx.serialization.Serializable

@Serializable
sealed interface ZoneMainConfig {
    @Serializable
    data object Timeline : ZoneMainConfig

    @Serializable
    data object Places : ZoneMainConfig

    @Serializable
    data object Events : ZoneMainConfig
}

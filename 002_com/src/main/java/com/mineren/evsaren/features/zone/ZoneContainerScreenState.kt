package com.mineren.evsaren.features.zone

import com.mineren.evsaren.features.zone.topbanner.TopBanner

/**
 * Defaults to no top banner, so an empty state needs no arguments.
 */
data class ZoneContainerScreenState(
    val topBanner: TopBanner? = null,
)

package com.mineren.evsaren.features.zone

import com.mineren.evsaren.features.zone.topbanner.TopBanner
import com.mineren.evsaren.root.RootTab

/**
 * Defaults to no top banner on the Timeline tab, so an empty state needs no arguments.
 */
data class ZoneContainerScreenState(
    val topBanner: TopBanner? = null,
    val currentTab: RootTab = RootTab.Timeline,
)

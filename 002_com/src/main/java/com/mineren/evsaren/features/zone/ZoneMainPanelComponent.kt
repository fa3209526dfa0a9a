/*
 * Exposes a Decompose child stack keyed by ZoneMainConfig and one click callback for each of the
 * three tabs.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

interface ZoneMainPanelComponent {
    val stack: Value<ChildStack<ZoneMainConfig, ZoneMainComponent>>

    fun onTimelineTabClick()
    fun onPlacesTabClick()
    fun onEventsTabClick()
}

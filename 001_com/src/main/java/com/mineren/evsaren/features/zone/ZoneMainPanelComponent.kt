package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

/**
 * Component that manages the main content panel.
 * Handles navigation between the tabs (Timeline, Places).
 */
interface ZoneMainPanelComponent {
	/**
	 * A ChildStack always has an active child, which is the selected tab.
	 */
	val stack: Value<ChildStack<ZoneMainConfig, ZoneMainComponent>>

	fun onTimelineTabClick()
	fun onPlacesTabClick()
}

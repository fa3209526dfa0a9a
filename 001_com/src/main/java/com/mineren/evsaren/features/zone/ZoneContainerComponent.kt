/*
 * Defines what the zone container screen exposes to its UI: panels, screen state and back-button
 * visibility. It also declares the callbacks for back presses, tab switches, comment requests,
 * screen width and prompt banners.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.value.Value
import com.mineren.evsaren.domain.models.ScreenWidth
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlinx.coroutines.flow.StateFlow

interface ZoneContainerComponent {
	/**
	 * Reading panels requires opting in to Decompose's experimental API. All six type parameters
	 * are star-projected, so callers cannot see the concrete panel configs or children.
	 */
	@ExperimentalDecomposeApi
	val panels: Value<ChildPanels<*, *, *, *, *, *>>
	val uiState: StateFlow<ZoneContainerScreenState>

	/** Whether the Places v2 feature flag is enabled. */
	val placesV2Enabled: Boolean

	/** Whether to show the back button. */
	val showBackButton: StateFlow<Boolean>

	fun onCommentsRequested(timelineItem: TimelineItem)
	fun onBackPressed()
	fun onTimelineTabClick()
	fun onPlacesTabClick()
	fun setScreenWidth(screenWidth: ScreenWidth)

	// Prompt banner actions
	fun onPromptBannerCandyClick()
	fun onPromptBannerNoteClick()
	fun onPromptBannerIntroCandyClick()
	fun onPromptBannerIntroNoteClick()
}

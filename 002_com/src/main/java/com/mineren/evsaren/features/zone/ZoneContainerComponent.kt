/*
 * Declares what the zone container screen exposes to its UI: Decompose panels, a screen state
 * flow, feature flags and back-button visibility. User input comes back through the methods, such
 * as tab clicks, back presses, comment requests, screen width changes and prompt banner clicks.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.value.Value
import com.mineren.evsaren.domain.models.ScreenWidth
import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Star projections let callers render panels without knowing their config or component types.
 */
typealias ZonePanels = ChildPanels<*, *, *, *, *, *>

interface ZoneContainerComponent {
    // Callers that read panels must opt in to ExperimentalDecomposeApi.
    @ExperimentalDecomposeApi
    val panels: Value<ZonePanels>
    val uiState: StateFlow<ZoneContainerScreenState>
    val placesV2Enabled: Boolean
    val eventsEnabled: Boolean
    val showBackButton: StateFlow<Boolean>

    fun onCommentsRequested(timelineItem: TimelineItem)

    fun onBackPressed()
    fun onTimelineTabClick()
    fun onPlacesTabClick()
    fun onEventsTabClick()
    fun setScreenWidth(screenWidth: ScreenWidth)
    fun onPromptBannerCandyClick()
    fun onPromptBannerNoteClick()
    fun onPromptBannerIntroCandyClick()
    fun onPromptBannerIntroNoteClick()
}

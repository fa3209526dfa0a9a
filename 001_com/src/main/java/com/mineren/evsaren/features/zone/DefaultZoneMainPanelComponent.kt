/*
 * Runs the zone's main panel as a Decompose child stack that switches between a timeline child and
 * a places child. Tab clicks send configs through navigation, and the stack calls createChild when
 * a config needs a new child. Each child gets the same zone key, deps and comment callback.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.places.DefaultPlacesComponent
import com.mineren.evsaren.features.zone.roomlist.ZoneComponentImpl
import com.mineren.evsaren.features.zone.timeline.TimelineItem

class DefaultZoneMainPanelComponent(
	componentContext: ComponentContext,
	private val zoneKey: DecryptedZoneKey,
	private val deps: ComponentDeps,
	private val onCommentsRequested: (timelineItem: TimelineItem) -> Unit,
) : ZoneMainPanelComponent, ComponentContext by componentContext {

	private val navigation = StackNavigation<ZoneMainConfig>()

	/**
	 * Configs are serialized so the stack can be saved and restored. With handleBackButton on,
	 * back pops the top tab: starting on Timeline, a Places click gives [Timeline, Places], and
	 * back returns to [Timeline].
	 */
	override val stack: Value<ChildStack<ZoneMainConfig, ZoneMainComponent>> = childStack(
		source = navigation,
		serializer = ZoneMainConfig.serializer(),
		initialConfiguration = ZoneMainConfig.Timeline,
		handleBackButton = true,
		childFactory = ::createChild,
	)

	override fun onTimelineTabClick() {
		// bringToFront moves an existing entry to the top instead of adding a copy, so each tab
		// appears at most once in the stack.
		navigation.bringToFront(ZoneMainConfig.Timeline)
	}

	override fun onPlacesTabClick() {
		navigation.bringToFront(ZoneMainConfig.Places)
	}

	/**
	 * The when covers every case of the sealed config, so adding a config requires a new branch
	 * here.
	 */
	private fun createChild(config: ZoneMainConfig, childContext: ComponentContext): ZoneMainComponent =
		when (config) {
			ZoneMainConfig.Timeline -> ZoneMainComponent.Timeline(
				component = ZoneComponentImpl(
					componentContext = childContext,
					zoneKey = zoneKey,
					deps = deps,
					onCommentsRequested = onCommentsRequested,
				)
			)
			ZoneMainConfig.Places -> ZoneMainComponent.Places(
				component = DefaultPlacesComponent(
					componentContext = childContext,
					zoneKey = zoneKey,
					deps = deps,
					onCommentsRequested = onCommentsRequested,
				)
			)
		}
}

/*
 * Builds the zone's main panel as a Decompose child stack of timeline, places and events tabs,
 * starting on Timeline. The three tab methods rewrite the stack through one shared
 * StackNavigation, and the stack calls createChild to turn each config into a wrapped child
 * component. Every child gets the same zone key, dependencies and comments callback, so a comment
 * request from any tab reaches the same owner. The stack is saved with ZoneMainConfig's
 * serializer.
 */
package com.mineren.evsaren.features.zone

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.value.Value
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.events.DefaultEventsComponent
import com.mineren.evsaren.features.zone.places.DefaultPlacesComponent
import com.mineren.evsaren.features.zone.roomlist.ZoneComponentImpl
import com.mineren.evsaren.features.zone.timeline.TimelineItem

class DefaultZoneMainPanelComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onCommentsRequested: (TimelineItem) -> Unit,
) : ZoneMainPanelComponent, ComponentContext by componentContext {

    /**
     * The child stack below observes this navigation, so the tab methods change the visible
     * children only by sending commands through it.
     */
    private val navigation = StackNavigation<ZoneMainConfig>()

    /**
     * With handleBackButton on, a back press pops the top tab while more than one entry remains.
     */
    override val stack: Value<ChildStack<ZoneMainConfig, ZoneMainComponent>> = childStack(
        source = navigation,
        serializer = ZoneMainConfig.serializer(),
        initialConfiguration = ZoneMainConfig.Timeline,
        handleBackButton = true,
        childFactory = ::createChild,
    )

    // Each tab click moves that tab to the top, dropping any earlier entry of the same kind.
    override fun onTimelineTabClick() {
        // Example: [Timeline, Places, Events] becomes [Places, Events, Timeline], so each tab
        // appears at most once and back returns to the tab opened before.
        navigation.navigate { stack ->
            stack.filterNot { item -> item::class == ZoneMainConfig.Timeline::class } + ZoneMainConfig.Timeline
        }
    }

    override fun onPlacesTabClick() {
        // Example: [Timeline, Places] filters to [Timeline] and re-adds Places, so a click on the
        // tab already on top leaves the stack as it was.
        navigation.navigate { stack ->
            stack.filterNot { item -> item::class == ZoneMainConfig.Places::class } + ZoneMainConfig.Places
        }
    }

    override fun onEventsTabClick() {
        navigation.navigate { stack ->
            stack.filterNot { item -> item::class == ZoneMainConfig.Events::class } + ZoneMainConfig.Events
        }
    }

    /**
     * The stack calls this for each config that needs a live component, passing that child's own
     * context.
     */
    private fun createChild(
        config: ZoneMainConfig,
        childContext: ComponentContext,
    ): ZoneMainComponent = when (config) {
        ZoneMainConfig.Timeline -> ZoneMainComponent.Timeline(
            ZoneComponentImpl(
                componentContext = childContext,
                zoneKey = zoneKey,
                deps = deps,
                onCommentsRequested = onCommentsRequested,
            ),
        )
        // Places and Events take the shared callback as onNavigateToComments, while Timeline takes
        // it as onCommentsRequested.
        ZoneMainConfig.Places -> ZoneMainComponent.Places(
            DefaultPlacesComponent(
                componentContext = childContext,
                zoneKey = zoneKey,
                deps = deps,
                onNavigateToComments = onCommentsRequested,
            ),
        )
        ZoneMainConfig.Events -> ZoneMainComponent.Events(
            DefaultEventsComponent(
                componentContext = childContext,
                zoneKey = zoneKey,
                deps = deps,
                onNavigateToComments = onCommentsRequested,
            ),
        )
    }
}

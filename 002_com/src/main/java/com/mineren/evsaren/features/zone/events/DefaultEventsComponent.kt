/*
 * Hosts a stack of event screens for one zone, starting at the list. Every child gets the same
 * zone key and deps. Navigation works entirely through callbacks. The list pushes a detail or
 * create screen, and those screens pop themselves. Comment navigation is not handled on this
 * stack; it is handed outward through onNavigateToComments.
 */
package com.mineren.evsaren.features.zone.events

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.timeline.TimelineItem

class DefaultEventsComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onNavigateToComments: (TimelineItem) -> Unit,
) : EventsComponent, ComponentContext by componentContext {

    /**
     * Every child's callbacks push and pop through this one navigation, so those calls drive the
     * stack below.
     */
    private val navigation = StackNavigation<EventsConfig>()

    /**
     * The serializer lets the stack of configs be saved and restored. With handleBackButton, a
     * system back press pops the top entry whenever something sits above List.
     */
    override val stack: Value<ChildStack<EventsConfig, EventsChild>> =
        childStack(
            source = navigation,
            serializer = EventsConfig.serializer(),
            initialConfiguration = EventsConfig.List,
            handleBackButton = true,
            childFactory = ::createChild,
        )

    private fun createChild(
        config: EventsConfig,
        context: ComponentContext,
    ): EventsChild = when (config) {
        // List is the root. Its callbacks push a Detail carrying the chosen event id, or push
        // Create.
        EventsConfig.List -> EventsChild.List(
            DefaultEventsListComponent(
                componentContext = context,
                zoneKey = zoneKey,
                deps = deps,
                onEventSelected = { eventId ->
                    navigation.push(EventsConfig.Detail(eventId))
                },
                onCreateRequested = {
                    navigation.push(EventsConfig.Create)
                },
            ),
        )

        is EventsConfig.Detail -> EventsChild.Detail(
            DefaultEventDetailComponent(
                componentContext = context,
                zoneKey = zoneKey,
                eventId = config.eventId,
                deps = deps,
                onNavigateToComments = onNavigateToComments,
                onClose = { navigation.pop() },
            ),
        )

        // Both closing and finishing creation simply pop. That returns to List, the only screen
        // shown pushing Create.
        EventsConfig.Create -> EventsChild.Create(
            DefaultCreateEventComponent(
                componentContext = context,
                zoneKey = zoneKey,
                deps = deps,
                onClose = { navigation.pop() },
                onCreated = { navigation.pop() },
            ),
        )
    }
}

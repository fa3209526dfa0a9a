/*
 * Exposes the events navigation stack as an observable Decompose value of configurations paired
 * with children.
 */
package com.mineren.evsaren.features.zone.events

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

interface EventsComponent {
    val stack: Value<ChildStack<EventsConfig, EventsChild>>
}

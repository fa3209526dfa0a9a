/*
 * Renders the events navigation stack held by the component, showing one screen for the active
 * child. Each EventsChild case maps to its own screen composable and receives that child's
 * component. Moving between children is animated with a fade.
 */
package com.mineren.evsaren.features.zone.events

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation

@Composable
fun EventsScreen(
    component: EventsComponent,
    modifier: Modifier = Modifier,
) {
    // Decompose's Children observes component.stack and draws its active child; fillMaxSize is
    // added on top of the caller's modifier.
    Children(
        stack = component.stack,
        modifier = modifier.fillMaxSize(),
        animation = stackAnimation(fade()),
    ) { child ->
        when (val instance = child.instance) {
            is EventsChild.List -> EventsListScreen(
                component = instance.component,
            )
            is EventsChild.Create -> CreateEventScreen(
                component = instance.component,
            )
            is EventsChild.Detail -> EventDetailScreen(
                component = instance.component,
            )
        }
    }
}

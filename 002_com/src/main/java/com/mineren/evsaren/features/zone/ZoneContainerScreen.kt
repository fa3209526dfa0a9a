/*
 * Renders the zone feature's container. It measures the window, classifies its width as SMALL or
 * LARGE and passes that class to the component. It then lays out a Scaffold with a bottom
 * navigation bar, an optional top banner and a Decompose ChildPanels area. The main panel holds a
 * fading stack of Timeline, Places or Events screens, and the details panel shows a CommentScreen.
 * ZoneContainerScreen and ZoneBottomNavBar each read the same main panel component and subscribe
 * to its stack, so tab selection and banner placement follow the active stack configuration.
 */
package com.mineren.evsaren.features.zone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.Scaffold
import androidx.compose.material3.adaptive.currentWindowSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.extensions.compose.experimental.panels.ChildPanelsAnimators
import com.arkivanov.decompose.extensions.compose.experimental.panels.ChildPanels
import com.arkivanov.decompose.extensions.compose.experimental.panels.HorizontalChildPanelsLayout
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.mineren.evsaren.domain.models.ScreenWidth
import com.mineren.evsaren.features.zone.comment.CommentComponent
import com.mineren.evsaren.features.zone.comment.CommentScreen
import com.mineren.evsaren.features.zone.events.EventsScreen
import com.mineren.evsaren.features.zone.places.PlacesScreen
import com.mineren.evsaren.features.zone.places.PlacesScreenV2
import com.mineren.evsaren.features.zone.topbanner.TopBanner
import com.mineren.evsaren.ui.screenWidthThresholdSmall
import com.mineren.evsaren.ui.theme.Spacing

/**
 * The main child of component.panels must be a ZoneMainPanelComponent, because the casts below
 * throw for any other type.
 */
@OptIn(ExperimentalDecomposeApi::class)
@Composable
fun ZoneContainerScreen(
    component: ZoneContainerComponent,
    modifier: Modifier = Modifier,
) {
    val windowSize = currentWindowSize()
    val density = LocalDensity.current
    // Converts the pixel width to dp with the current density. For example, 1080 px at density
    // 2.625 gives about 411 dp, which is classed SMALL only if it is below
    // screenWidthThresholdSmall.
    val widthDp = with(density) { windowSize.width.toDp() }
    val screenWidth = if (widthDp < screenWidthThresholdSmall) {
        ScreenWidth.SMALL
    } else {
        ScreenWidth.LARGE
    }
    // Keyed on the width class, so setScreenWidth runs on first composition and again only when
    // the width crosses the threshold, not on every resize. There is nothing to undo, so onDispose
    // is empty.
    DisposableEffect(screenWidth) {
        component.setScreenWidth(screenWidth)
        onDispose { }
    }

    // Only the Scaffold's bottom padding is applied and consumed as an inset below; its top
    // padding is not used in this layout.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = { ZoneBottomNavBar(component = component) },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = paddingValues.calculateBottomPadding())
                .consumeWindowInsets(
                    PaddingValues(bottom = paddingValues.calculateBottomPadding()),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val uiState by component.uiState.collectAsState()

            // PlacesScreenV2 shows the top banner itself, so the slot here is skipped while it is active.
            val main = remember(component) {
                // Because remember is keyed on component, panels.value is read once. If the main
                // child instance is later replaced, that change is not seen until the component
                // itself changes.
                component.panels.value.main.instance as ZoneMainPanelComponent
            }
            val mainStack by main.stack.subscribeAsState()
            // True only when the V2 flag is on and Places is the active main configuration. In
            // every other case the banner is drawn in the slot here, above the panels.
            val placesV2Active = component.placesV2Enabled &&
                mainStack.active.configuration is ZoneMainConfig.Places
            if (!placesV2Active) {
                PromptBannerSlot(component = component, state = uiState.topBanner)
            }

            ChildPanels(
                panels = component.panels,
                mainChild = { mainChild ->
                    Children(
                        stack = (mainChild.instance as ZoneMainPanelComponent).stack,
                        animation = stackAnimation(
                            animator = fade(),
                        ),
                    ) {
                        // Chooses the screen from the type of the active stack child. The Places
                        // case then branches again on placesV2Enabled.
                        when (val child = it.instance) {
                            is ZoneMainComponent.Timeline -> ZoneScreen(
                                component = child.component,
                            )

                            is ZoneMainComponent.Places -> if (component.placesV2Enabled) {
                                // Gets the banner state directly and maps its four callbacks to
                                // the same container handlers that PromptBannerSlot wires into
                                // TopBanner, so banner actions reach the component the same way in
                                // both layouts.
                                PlacesScreenV2(
                                    component = child.component,
                                    candy = uiState.topBanner,
                                    onNext = component::onPromptBannerCandyClick,
                                    onPass = component::onPromptBannerNoteClick,
                                    onIntroComplete = component::onPromptBannerIntroCandyClick,
                                    onIntroSkip = component::onPromptBannerIntroNoteClick,
                                )
                            } else {
                                // The legacy screen only learns whether a banner is showing,
                                // because in this case the banner itself is drawn by
                                // PromptBannerSlot above.
                                PlacesScreen(
                                    component = child.component,
                                    isTopBannerShowing = uiState.topBanner != null,
                                )
                            }

                            is ZoneMainComponent.Events -> EventsScreen(
                                component = child.component,
                            )
                        }
                    }
                },
                detailsChild = { CommentScreen(component = it.instance as CommentComponent) },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                extraChild = { },
                layout = remember {
                    // Dual-panel width weights of main and details panels.
                    HorizontalChildPanelsLayout(618f to 1000f)
                },
                animators = remember {
                    // These panel animators use the experimental stack fade. That is a different
                    // function from the imported fade used for the main stack's Children above.
                    ChildPanelsAnimators(
                        com.arkivanov.decompose.extensions.compose.experimental.stack.animation.fade(),
                        com.arkivanov.decompose.extensions.compose.experimental.stack.animation.fade() to null,
                    )
                },
            )
        }
    }
}

@Composable
private fun PromptBannerSlot(
    component: ZoneContainerComponent,
    state: TopBanner?,
) {
    // A null banner state returns before the padded Column, so no empty padding takes up space.
    state ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBanner(
            state = state,
            onCandyClick = component::onPromptBannerCandyClick,
            onNoteClick = component::onPromptBannerNoteClick,
            onIntroCandyClick = component::onPromptBannerIntroCandyClick,
            onIntroNoteClick = component::onPromptBannerIntroNoteClick,
        )
    }
}

@Composable
private fun ZoneBottomNavBar(
    component: ZoneContainerComponent,
) {
    // The same main panel lookup as in ZoneContainerScreen, with its own subscription to the stack
    // state.
    val main = remember(component) {
        component.panels.value.main.instance as ZoneMainPanelComponent
    }
    val stackState by main.stack.subscribeAsState()
    val activeConfig = stackState.active.configuration

    // Each item's selected flag checks the active configuration's type, so at most one tab is
    // highlighted. Clicks go to the component's tab handlers rather than changing the stack here.
    NavigationBar {
        NavigationBarItem(
            selected = activeConfig is ZoneMainConfig.Timeline,
            onClick = component::onTimelineTabClick,
            icon = { },
            label = { Text("Timeline") },
        )
        NavigationBarItem(
            selected = activeConfig is ZoneMainConfig.Places,
            onClick = component::onPlacesTabClick,
            icon = { },
            label = { Text("Places") },
        )
        // The Events tab exists only when eventsEnabled is true. If the stack is on Events while
        // the flag is off, no tab appears selected.
        if (component.eventsEnabled) {
            NavigationBarItem(
                selected = activeConfig is ZoneMainConfig.Events,
                onClick = component::onEventsTabClick,
                icon = { },
                label = { Text("Events") },
            )
        }
    }
}

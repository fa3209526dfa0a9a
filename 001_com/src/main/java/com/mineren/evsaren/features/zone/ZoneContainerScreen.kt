/*
 * Renders the zone area as a Scaffold with a bottom tab bar, an optional prompt banner and
 * Decompose child panels whose Main panel holds a stack of Timeline and Places children. The
 * window width is classified as SMALL or LARGE and passed to the component whenever that class
 * changes. The screen body and the bottom bar each cast the current main panel to
 * ZoneMainPanelComponent and subscribe to its stack, so the selected tab, the banner slot and the
 * shown child all follow one active configuration. Banner clicks from PromptBannerSlot or
 * PlacesScreenV2 reach the same component handlers.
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.extensions.compose.experimental.panels.ChildPanelsAnimators
import com.arkivanov.decompose.extensions.compose.experimental.panels.ChildPanels
import com.arkivanov.decompose.extensions.compose.experimental.panels.HorizontalChildPanelsLayout
import com.arkivanov.decompose.extensions.compose.experimental.stack.animation.fade as panelFade
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.mineren.evsaren.domain.models.ScreenWidth
import com.mineren.evsaren.features.zone.places.PlacesScreen
import com.mineren.evsaren.features.zone.places.PlacesScreenV2
import com.mineren.evsaren.features.zone.topbanner.TopBanner
import com.mineren.evsaren.ui.screenWidthThresholdSmall
import com.mineren.evsaren.ui.theme.Spacing

/**
 * The Zone container screen. Hosts the zone `ChildPanels`, whose Main panel is a
 * `ChildStack` for Timeline + Places.
 *
 * The bottom tab bar lets the user switch between Timeline and Places. The
 * placesV2 flag (when true) routes Places → `PlacesScreenV2`; when false the
 * legacy `PlacesScreen` is shown.
 */
@Composable
fun ZoneContainerScreen(
    component: ZoneContainerComponent,
    modifier: Modifier = Modifier,
) {
    // The window size is in pixels, so it is converted to dp with the current density; for
    // example, 1080 px at density 2.625 gives about 411 dp.
    val windowSize = currentWindowSize()
    val widthDp = with(LocalDensity.current) { windowSize.width.toDp() }
    // Any width strictly below the threshold is SMALL; a width equal to it or above it is LARGE.
    val screenWidth =
        if (widthDp < screenWidthThresholdSmall) ScreenWidth.SMALL else ScreenWidth.LARGE

    // Keying the effect on screenWidth means setScreenWidth runs on first composition and again
    // only when the class flips, not on every resize. The empty onDispose resets nothing when the
    // screen leaves.
    DisposableEffect(screenWidth) {
        component.setScreenWidth(screenWidth)
        onDispose { }
    }

    // The bottom bar's height arrives in contentPadding. Only its bottom part is applied to the
    // content, and it is also consumed as insets so descendants do not pad for it a second time.
    Scaffold(
        modifier =
            modifier
                .fillMaxSize(),
        bottomBar = {
            ZoneBottomNavBar(component)
        },
    ) { contentPadding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(bottom = contentPadding.calculateBottomPadding())
                    .consumeWindowInsets(PaddingValues(bottom = contentPadding.calculateBottomPadding())),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Collected as Compose state so the banner slot and the Places screens recompose when
            // topBanner changes.
            val uiState by component.uiState.collectAsState()

            val mainPanel =
                remember(component) {
                    // The cast is done once per component instance. The cast throws if the main
                    // child is not a ZoneMainPanelComponent.
                    component.panels.value.main.instance as ZoneMainPanelComponent
                }
            val mainStack by mainPanel.stack.subscribeAsState()
            // True only when the flag is on and Places is active. With the flag on and Timeline
            // active it is false, so the banner slot still shows above the timeline.
            val placesV2Active =
                component.placesV2Enabled &&
                    mainStack.active.configuration is ZoneMainConfig.Places

            // PlacesScreenV2 renders the top banner itself, so the slot is only shown otherwise.
            if (!placesV2Active) {
                // A null topBanner makes the slot return early, so it adds no space.
                PromptBannerSlot(component, uiState.topBanner)
            }

            // Only the main panel has content here: the details and extra children render nothing.
            // The weight(1f) modifier gives the panels all the height left below the banner.
            ChildPanels(
                panels = component.panels,
                mainChild = {
                    Children(
                        stack = it.instance.stack,
                        animation = stackAnimation(fade()),
                    ) { stackChild ->
                        when (val child = stackChild.instance) {
                            is ZoneMainComponent.Timeline ->
                                ZoneScreen(
                                    component = child.component,
                                )

                            is ZoneMainComponent.Places -> {
                                // The flag is checked each time a Places child composes. Only the
                                // V2 screen receives the banner and its click handlers.
                                if (component.placesV2Enabled) {
                                    PlacesScreenV2(
                                        component = child.component,
                                        topBanner = uiState.topBanner,
                                        onPromptBannerCandyClick = remember(component) { component::onPromptBannerCandyClick },
                                        onPromptBannerNoteClick = remember(component) { component::onPromptBannerNoteClick },
                                        onPromptBannerIntroCandyClick = remember(component) { component::onPromptBannerIntroCandyClick },
                                        onPromptBannerIntroNoteClick = remember(component) { component::onPromptBannerIntroNoteClick },
                                    )
                                } else {
                                    // The legacy screen hides its candy whenever a top banner is
                                    // present, because the slot above is then showing the banner.
                                    PlacesScreen(
                                        component = child.component,
                                        hideCandy = uiState.topBanner != null,
                                    )
                                }
                            }
                        }
                    }
                },
                detailsChild = { },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                extraChild = { },
                layout = remember { HorizontalChildPanelsLayout(618f to 1000f) },
                animators =
                    remember {
                        // The animators are remembered with no key, so they are built once rather
                        // than on every recomposition.
                        ChildPanelsAnimators(
                            panelFade(),
                            panelFade() to null,
                        )
                    },
            )
        }
    }
}

/**
 * PromptBanner slot shown above the zone panels.
 *
 * @param state The current top-banner payload, or null to render nothing.
 */
@Composable
private fun PromptBannerSlot(
    component: ZoneContainerComponent,
    state: TopBanner?,
) {
    // Returning before the Column means a null state leaves no padding behind.
    if (state == null) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBanner(
            state = state,
            // Remembered function references forward the clicks to the component's handlers.
            onCandyClick = remember(component) { component::onPromptBannerCandyClick },
            onNoteClick = remember(component) { component::onPromptBannerNoteClick },
            onIntroCandyClick = remember(component) { component::onPromptBannerIntroCandyClick },
            onIntroNoteClick = remember(component) { component::onPromptBannerIntroNoteClick },
        )
    }
}

/**
 * Bottom tab bar switching the Main panel stack between Timeline and Places.
 */
@Composable
private fun ZoneBottomNavBar(component: ZoneContainerComponent) {
    val main =
        remember(component) {
            // This is the same cast as in the screen body, so the tab selection follows exactly
            // the stack that decides which child is shown.
            component.panels.value.main.instance as ZoneMainPanelComponent
        }
    val stackState by main.stack.subscribeAsState()
    // The active configuration decides the selected flags. When it is Timeline or Places, exactly
    // one tab is marked selected.
    val activeConfig = stackState.active.configuration

    NavigationBar {
        // The selected tab is the one whose Main-stack child is currently active.
        NavigationBarItem(
            selected = activeConfig is ZoneMainConfig.Timeline,
            onClick = remember(component) { component::onBottomNavTimelineClick },
            icon = { },
            label = { Text("Timeline") },
        )
        // The handler reference is remembered per component, so the onClick lambda stays stable
        // across recompositions.
        NavigationBarItem(
            selected = activeConfig is ZoneMainConfig.Places,
            onClick = remember(component) { component::onBottomNavPlacesClick },
            icon = { },
            label = { Text("Places") },
        )
    }
}

/*
 * Draws the root screen: the active child of the Decompose stack, an optional top bar and a
 * snackbar host, all over a shared background. It passes the component's platform crypto to
 * EncryptedImageLoaderSetup, then reads the child stack, root UI state and back-button flag as
 * Compose state, so navigation and state changes trigger recomposition. Snackbar messages go from
 * the snackbar service into a local state variable. A keyed effect then resolves the message's
 * string resource, shows it and clears the variable once the snackbar is dismissed. RootTopAppBar
 * gets the UI state and back flag from RootContent and sends its clicks back to the component.
 */
package com.mineren.evsaren.root

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.mineren.evsaren.core.DEV_MODE
import com.mineren.evsaren.core.image.EncryptedImageLoaderSetup
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.snackbar.SnackbarContent
import com.mineren.evsaren.ui.snackbar.SnackbarMessage
import com.mineren.evsaren.ui.snackbar.toStringResource
import com.mineren.evsaren.ui.theme.AppBackground
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.ic_account_circle
import evsaren.compose_ui.generated.resources.ic_cloud_error
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.jetbrains.compose.resources.painterResource

@Suppress("AssignedValueIsNeverRead")
@Composable
internal fun RootContent(component: RootComponent, modifier: Modifier = Modifier) {
    EncryptedImageLoaderSetup(component.platformCrypto)

    // Get current child directly from the stack - no need for external state
    val currentStack by component.stack.subscribeAsState()
    // The active child decides whether the top bar is shown, so pushing or popping a screen can
    // hide or show the bar.
    val currentChild = currentStack.active.instance
    val showTopBar = currentChild.showTopBar

    // UI state
    val snackbarHostState = remember { SnackbarHostState() }
    // State to track the current snackbar message being displayed
    var currentMessage by remember { mutableStateOf<SnackbarMessage?>(null) }

    // Observe UI state for the top bar
    val uiState by component.uiState.collectAsState()

    // Resolve the message text from the typed key and show it in the snackbar
    val currentMessageValue = currentMessage
    // stringRes is composable, so the text must be resolved during composition; the effect below
    // only captures the resolved string.
    if (currentMessageValue != null) {
        val resolvedText = stringRes(currentMessageValue.key.toStringResource())

        // Keyed on the message, so a new message cancels the running showSnackbar and starts
        // another. A new message that equals the current one is a no-change write under the
        // default structural equality policy, so it does not restart the effect.
        LaunchedEffect(currentMessageValue) {
            // showSnackbar suspends until the snackbar is dismissed. If it is cancelled by a newer
            // message, the clearing line below never runs, but the newer message has already
            // replaced the value.
            snackbarHostState.showSnackbar(resolvedText)
            // After the snackbar has been dismissed, clear the message
            currentMessage = null
        }
    }

    // Collect messages from the snackbar service
    LaunchedEffect(component.snackbarService) {
        // Messages only overwrite the state. If two arrive quickly, the first may be cut off and
        // the last one wins. Collection lasts as long as this composition keeps the same service
        // instance.
        component.snackbarService.messages.onEach { message ->
            // Instead of directly showing the snackbar, store the message to display
            currentMessage = message
        }.collect()
    }

    val canNavigateBack by component.showBackButton.collectAsState()

    // Backdrop shared across all root-level screens.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Drawn first inside the Box so it sits under the Scaffold, whose transparent container
        // lets it show through.
        AppBackground()
        // Main scaffold without content window insets
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                if (showTopBar) {
                    // The bar gets the state already collected here, so it never subscribes to the
                    // component's flows itself.
                    RootTopAppBar(
                        uiState = uiState,
                        canNavigateBack = canNavigateBack,
                        component = component
                    )
                }
            },
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.navigationBarsPadding()
                ) { data ->
                    // Pass the current message to the SnackbarContent
                    SnackbarContent(data, currentMessage)
                }
            },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0, 0, 0, 0)
        ) { paddingValues ->
            // Use the Decompose Children function to render the stack
            Children(
                stack = component.stack,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                animation = stackAnimation(fade()),
                // Each child is rendered by its own screen.
                content = ComposableSingletonsRootContentKt.childScreen
            )
        }
    }
}

/**
 * Transparent top bar showing the zone name as a single-line title. The leading slot has back or
 * home navigation. The trailing actions are a dev-only connection warning and a settings button
 * that pulses while tutorial hints exist. A null zoneName leaves the title empty.
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
private fun RootTopAppBar(
    uiState: RootScreenState,
    canNavigateBack: Boolean,
    component: RootComponent
) {
    // Transparent container colour for the top bar
    val topBarColors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)

    TopAppBar(
        title = {
            // Render zone name directly
            uiState.zoneName?.let { name ->
                Text(
                    text = name,
                    color = MaterialTheme.colorScheme.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        },
        navigationIcon = {
            if (canNavigateBack) {
                // Shown when canNavigateBack is true; the click goes to the component's own back
                // handling.
                IconButton(
                    onClick = component::onBackPressed,
                    content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                )
            } else {
                // Replaces the back arrow when there is nothing to go back to, so the leading slot
                // is never empty.
                IconButton(
                    onClick = component::navigateToZoneList,
                    content = { Icon(Icons.Filled.Home, "Home") }
                )
            }
        },
        actions = {
            // In dev mode, show connection error icon if realtime connection is not ready
            if (DEV_MODE && !uiState.isRealtimeConnected) {
                // Shown only when the DEV_MODE flag is on and the realtime connection is down. It
                // has no click handler.
                Icon(
                    painter = painterResource(Res.drawable.ic_cloud_error),
                    contentDescription = "Connection error",
                    tint = MaterialTheme.colorScheme.error
                )
            }

            // Settings/account icon pulses in scale while a tutorial hint is visible.
            val pulseActive = uiState.tutorialHintCount > 0
            val pulseTransition = rememberInfiniteTransition(label = "tutorial-pulse")
            val pulseScale by pulseTransition.animateFloat(
                initialValue = 1f,
                targetValue = 1.18f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 700, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "tutorial-pulse-scale"
            )

            IconButton(onClick = component::navigateToSettings) {
                // The infinite transition always runs, even with no hints, but the scale is
                // applied only when tutorialHintCount is above zero. It goes from 1 to 1.18 over
                // 700 ms, then back in reverse, so one full pulse takes 1.4 s.
                Icon(
                    painter = painterResource(Res.drawable.ic_account_circle),
                    contentDescription = "Settings",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = if (pulseActive) Modifier.graphicsLayer {
                        // The delegated pulseScale is read inside the graphicsLayer block. The
                        // scale only affects drawing, so the icon's layout size stays fixed and
                        // the other actions do not shift while it pulses.
                        scaleX = pulseScale
                        scaleY = pulseScale
                    } else Modifier
                )
            }
        },
        colors = topBarColors
    )
}

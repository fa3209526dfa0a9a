package com.mineren.evsaren

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.extensions.compose.lifecycle.LifecycleController
import com.arkivanov.essenty.backhandler.BackDispatcher
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.mineren.evsaren.root.DefaultRootComponent
import com.mineren.evsaren.root.RootContent
import javax.swing.SwingUtilities

/** Desktop start: the root component over the real dependencies, shown in one window. */
fun main(args: Array<String>) {
    val lifecycle = LifecycleRegistry()
    val backDispatcher = BackDispatcher()
    lateinit var root: DefaultRootComponent
    SwingUtilities.invokeAndWait {
        root = DefaultRootComponent(DefaultComponentContext(lifecycle = lifecycle, backHandler = backDispatcher))
    }
    // A deep link given on the command line opens its screen once signed in.
    args.firstOrNull()?.let(root::handleDeepLink)

    application {
        val windowState = rememberWindowState()
        LifecycleController(lifecycle, windowState)
        Window(
            onCloseRequest = ::exitApplication,
            state = windowState,
            title = "Evsaren",
            // Escape is the window's back key.
            onKeyEvent = { event ->
                (event.type == KeyEventType.KeyUp && event.key == Key.Escape).also { if (it) root.onBackPressed() }
            },
        ) {
            RootContent(root)
        }
    }
}

/*
 * Wraps content in a focus group that clears keyboard focus when the user presses Back, presses
 * Escape or taps inside it. The box's focus state feeds the Back handler, so Back is intercepted
 * only while something inside holds focus and otherwise reaches other handlers.
 */
package com.mineren.evsaren.ui.focus

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClearFocusOnOutsideInteraction(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Starts false and is kept current by onFocusChanged below.
    var hasFocus by remember { mutableStateOf(false) }

    BackHandler(enabled = hasFocus) {
        focusManager.clearFocus()
    }

    Box(
        modifier = modifier
            .onFocusChanged {
                // hasFocus is also true when a focused child sits inside the group, so focusing a
                // text field enables Back.
                hasFocus = it.hasFocus
            }
            .focusGroup()
            .onPreviewKeyEvent { event ->
                if (event.key == Key.Escape && event.type == KeyEventType.KeyDown) {
                    focusManager.clearFocus()
                    // Returning true consumes Escape before children see it; its KeyUp still
                    // passes through.
                    true
                }
                else {
                    false
                }
            }
            // A tap that reaches this container clears the current focus.
            .pointerInput(Unit) {
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                })
            }
    ) {
        content()
    }
}

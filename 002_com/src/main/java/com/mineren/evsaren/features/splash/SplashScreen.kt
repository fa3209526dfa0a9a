/*
 * Draws an empty full-screen Material 3 surface in the theme background color. It adds fillMaxSize
 * on top of whatever modifier the caller passes in.
 */
package com.mineren.evsaren.features.splash

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SplashScreen(
    component: SplashComponent,
    modifier: Modifier = Modifier
) {
    // Full-screen surface filled with the theme background color
    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
    }
}

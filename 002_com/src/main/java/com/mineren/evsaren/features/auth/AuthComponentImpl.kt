/*
 * Drives the sign-in screen by turning social sign-in results into a snackbar plus a state update,
 * and by watching the current device to tell the parent which user is logged in. All work runs in
 * one component scope, and the state changes only through _uiState.update.
 */
package com.mineren.evsaren.features.auth

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.ui.snackbar.SnackbarMessage
import com.mineren.evsaren.ui.snackbar.SnackbarMessageKey
import io.github.jan.supabase.SupabaseClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthComponentImpl(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onDeviceLoggedIn: (String?) -> Unit
) : AuthComponent, ComponentContext by componentContext {

    /**
     * Tied to the component lifecycle, so its coroutines stop when the component is destroyed;
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val componentScope: CoroutineScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(AuthScreenState())
    override val uiState: StateFlow<AuthScreenState> = _uiState.asStateFlow()

    override val supabaseClient: SupabaseClient = deps.supabase

    init {
        // Report the user of every logged-in device
        componentScope.launch {
            // A null device is skipped, and the callback runs again for each later non-null
            // emission, not just the first.
            deps.deviceRepository.currentDevice
                .filterNotNull()
                .collect { device ->
                    onDeviceLoggedIn(device.userId)
                }
        }
    }

    override fun onSocialSignInSuccess() {
        componentScope.launch {
            // The snackbar is requested before the state changes, so the update runs only after
            // show returns within this coroutine.
            deps.snackbarService.show(SnackbarMessage.Success(SnackbarMessageKey.AUTH_SUCCESS))
            _uiState.update { it.copy(isLoading = false, errorMessage = null) }
        }
    }

    override fun onSocialSignInError(message: String) {
        componentScope.launch {
            deps.snackbarService.show(SnackbarMessage.Error(SnackbarMessageKey.AUTH_ERROR))
            _uiState.update { it.copy(isLoading = false, errorMessage = message) }
        }
    }

}

/*
 * Contract for the sign-in screen: observable screen state, the backend client, and callbacks that
 * report how a social sign-in ended.
 */
package com.mineren.evsaren.features.auth

import io.github.jan.supabase.SupabaseClient
import kotlinx.coroutines.flow.StateFlow

interface AuthComponent {
    val uiState: StateFlow<AuthScreenState>
    val supabaseClient: SupabaseClient
    fun onSocialSignInSuccess()
    fun onSocialSignInError(message: String)
}

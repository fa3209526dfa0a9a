/*
 * Immutable sign-in screen state; the defaults mean idle with no error.
 */
package com.mineren.evsaren.features.auth

data class AuthScreenState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)

/*
 * Models authentication as loading, unauthenticated, or authenticated with both a session and its
 * user.
 */
package com.mineren.evsaren.domain.models

sealed class AuthState {
    data object Loading : AuthState()
    data object Unauthenticated : AuthState()
    data class Authenticated(val session: AuthSession, val user: User) : AuthState()
}

/*
 * Holds a suspend session provider that returns null until replaced.
 */
package com.mineren.evsaren.core.network

import io.github.jan.supabase.auth.user.UserSession

class AuthRefreshGuardConfig {
    var getCurrentSession: suspend () -> UserSession? = { null }
}

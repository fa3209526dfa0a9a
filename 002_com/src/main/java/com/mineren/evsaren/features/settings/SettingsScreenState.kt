package com.mineren.evsaren.features.settings

/**
 * Sign-out and account deletion each run with their own flag; error holds the last failure.
 */
data class SettingsScreenState(
    val blockedUserCount: Int = 0,
    val showDeleteConfirmation: Boolean = false,
    val isSigningOut: Boolean = false,
    val isDeletingAccount: Boolean = false,
    val error: String? = null,
)

/*
 * Lists every snackbar message key; a new constant needs its own branch in toStringResource, whose
 * when has no else.
 */
package com.mineren.evsaren.ui.snackbar

enum class SnackbarMessageKey {
    // Zone operations
    ZONE_CREATED,
    ZONE_UPDATED,
    ZONE_DELETED,
    
    // Authentication
    AUTH_SUCCESS,
    AUTH_ERROR,
    
    // Network
    NETWORK_ERROR,
    
    // Generic
    GENERIC_ERROR,
    GENERIC_SUCCESS,
    
    // Sharing
    INVITE_CODE_COPIED
}

/*
 * Models a snackbar as one of four severities, each holding a message key and optional format
 * arguments for the localized string.
 */
package com.mineren.evsaren.ui.snackbar

sealed class SnackbarMessage(
    val key: SnackbarMessageKey,
    val formatArgs: List<Any> = emptyList()
) {
    /**
     * Each subclass passes its own fields up, so callers can read key and formatArgs without
     * checking the subtype.
     */
    data class Success(val messageKey: SnackbarMessageKey, val args: List<Any> = emptyList()) :
        SnackbarMessage(messageKey, args)
    data class Error(val messageKey: SnackbarMessageKey, val args: List<Any> = emptyList()) :
        SnackbarMessage(messageKey, args)
    data class Info(val messageKey: SnackbarMessageKey, val args: List<Any> = emptyList()) :
        SnackbarMessage(messageKey, args)
    data class Warning(val messageKey: SnackbarMessageKey, val args: List<Any> = emptyList()) :
        SnackbarMessage(messageKey, args)
}

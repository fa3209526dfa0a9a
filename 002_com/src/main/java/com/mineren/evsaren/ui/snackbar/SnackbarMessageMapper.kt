/*
 * Turns a SnackbarMessageKey into the Compose Multiplatform string resource that holds its
 * localized text. The when names each constant and has no else branch, so it is an exhaustive
 * expression: adding a key without a mapping fails to compile instead of failing at runtime.
 */
package com.mineren.evsaren.ui.snackbar

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.snackbar_auth_error
import evsaren.compose_ui.generated.resources.snackbar_auth_success
import evsaren.compose_ui.generated.resources.snackbar_generic_error
import evsaren.compose_ui.generated.resources.snackbar_generic_success
import evsaren.compose_ui.generated.resources.snackbar_invite_code_copied
import evsaren.compose_ui.generated.resources.snackbar_network_error
import evsaren.compose_ui.generated.resources.snackbar_zone_created
import evsaren.compose_ui.generated.resources.snackbar_zone_deleted
import evsaren.compose_ui.generated.resources.snackbar_zone_updated

import org.jetbrains.compose.resources.StringResource

/**
 * For example, SnackbarMessageKey.ZONE_DELETED.toStringResource() yields
 * Res.string.snackbar_zone_deleted. The result only refers to a resource, so any format args are
 * applied when the string is resolved.
 */
fun SnackbarMessageKey.toStringResource(): StringResource = when (this) {
    SnackbarMessageKey.ZONE_CREATED -> Res.string.snackbar_zone_created
    SnackbarMessageKey.ZONE_UPDATED -> Res.string.snackbar_zone_updated
    SnackbarMessageKey.ZONE_DELETED -> Res.string.snackbar_zone_deleted
    SnackbarMessageKey.AUTH_SUCCESS -> Res.string.snackbar_auth_success
    SnackbarMessageKey.AUTH_ERROR -> Res.string.snackbar_auth_error
    SnackbarMessageKey.NETWORK_ERROR -> Res.string.snackbar_network_error
    SnackbarMessageKey.GENERIC_ERROR -> Res.string.snackbar_generic_error
    SnackbarMessageKey.GENERIC_SUCCESS -> Res.string.snackbar_generic_success
    SnackbarMessageKey.INVITE_CODE_COPIED -> Res.string.snackbar_invite_code_copied
}

package com.mineren.evsaren.ui.resources

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

import com.mineren.evsaren.core.error.RpcErrorCode

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.error_user_zone_limit
import evsaren.compose_ui.generated.resources.error_zone_member_limit

import org.jetbrains.compose.resources.StringResource

/**
 * Displays an error message based on the error code.
 *
 * Shows specific messages for known error codes (e.g., limit exceeded),
 * falling back to the provided generic error resource for unknown errors.
 *
 * @param errorCode The error code from the RPC call, or null if no error
 * @param fallbackResource Generic error message to show if error code is UNKNOWN
 * @param style Text style for the error message
 * @param modifier Modifier for the Text composable
 */
@Composable
fun ErrorMessage(
    errorCode: RpcErrorCode?,
    fallbackResource: StringResource,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    modifier: Modifier = Modifier,
) {
    // A null code means there is no error, so nothing is composed and no space is taken.
    if (errorCode == null) return

    // With no else branch this compiles only while every RpcErrorCode value is listed, so a new
    // code needs its own message here.
    val messageResourceId =
        when (errorCode) {
            RpcErrorCode.ZONE_MEMBER_LIMIT -> Res.string.error_zone_member_limit
            RpcErrorCode.USER_ZONE_LIMIT -> Res.string.error_user_zone_limit
            RpcErrorCode.UNKNOWN -> fallbackResource
        }

    // No format arguments are passed, so any "%s" in these messages is shown literally.
    Text(
        text = stringRes(messageResourceId),
        style = style,
        color = MaterialTheme.colorScheme.error,
        modifier = modifier,
    )
}

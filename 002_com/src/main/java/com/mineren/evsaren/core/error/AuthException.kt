/*
 * Exception form of AppError.Auth, keeping the AuthFailure reason for callers that catch it.
 */
package com.mineren.evsaren.core.error

class AuthException(
    message: String,
    val reason: AuthFailure
) : Exception(message)

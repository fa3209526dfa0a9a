/*
 * Lists authentication failure reasons, each with a user-facing message that AppError.Auth uses as
 * its default when no message is passed.
 */
package com.mineren.evsaren.core.error

/**
 * Specific authentication failure reasons.
 */
enum class AuthFailure(val defaultMessage: String) {
    INVALID_CREDENTIALS("Invalid username or password"),
    SESSION_EXPIRED("Your session has expired. Please sign in again."),
    USER_NOT_FOUND("User not found"),
    EMAIL_NOT_VERIFIED("Please verify your email address"),
    NETWORK_ERROR("Network error. Please check your connection."),
    UNKNOWN("Authentication failed")
}

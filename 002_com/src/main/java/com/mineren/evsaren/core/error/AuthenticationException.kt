package com.mineren.evsaren.core.error

/**
 * Thrown when a call needs a signed-in session and none is present.
 */
class AuthenticationException(message: String) : Exception(message)

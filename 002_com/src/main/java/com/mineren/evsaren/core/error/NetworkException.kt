/*
 * Exception form of AppError.Network, carrying a numeric code and a cause, either of which may be
 * null.
 */
package com.mineren.evsaren.core.error

class NetworkException(
    message: String,
    val code: Int?,
    cause: Throwable?
) : Exception(message, cause)

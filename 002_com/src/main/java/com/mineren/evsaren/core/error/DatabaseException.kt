/*
 * Exception form of AppError.Database; the cause is required, unlike in the network and crypto
 * variants.
 */
package com.mineren.evsaren.core.error

class DatabaseException(
    message: String,
    cause: Throwable
) : Exception(message, cause)

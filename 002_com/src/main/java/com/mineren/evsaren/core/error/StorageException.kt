package com.mineren.evsaren.core.error

/**
 * Secure storage failure, with the I/O or keychain exception as its cause.
 */
class StorageException(message: String, cause: Throwable? = null) : Exception(message, cause)

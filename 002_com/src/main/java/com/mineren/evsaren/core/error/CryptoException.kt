/*
 * Exception with a message and a nullable cause that callers must pass explicitly.
 */
package com.mineren.evsaren.core.error

class CryptoException(message: String, cause: Throwable?) : Exception(message, cause)

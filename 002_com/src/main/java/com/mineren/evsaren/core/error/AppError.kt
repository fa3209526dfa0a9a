/*
 * Models application failures as a closed set of data cases, each carrying a message and able to
 * convert itself into a matching exception. Callers can branch exhaustively with when, then call
 * toException where an exception is needed. Auth and Unknown fill in their message from the reason
 * or throwable when none is given.
 */
package com.mineren.evsaren.core.error

/**
 * Sealed error hierarchy, allowing for exhaustive error handling.
 */
sealed class AppError {
    abstract val message: String
    /**
     * Each case returns its own exception subtype, carrying the same message and the case's extra
     * fields.
     */
    abstract fun toException(): Exception

    /**
     * Network-related errors.
     */
    data class Network(override val message: String, val code: Int? = null, val cause: Throwable? = null) : AppError() {
        override fun toException(): NetworkException = NetworkException(message, code, cause)
    }

    /**
     * Authentication or authorization errors.
     */
    data class Auth(val reason: AuthFailure, override val message: String = reason.defaultMessage) : AppError() {
        override fun toException(): AuthException = AuthException(message, reason)
    }

    /**
     * Database/SQLDelight related errors.
     */
    data class Database(override val message: String, val cause: Throwable) : AppError() {
        override fun toException(): DatabaseException = DatabaseException(message, cause)
    }

    /**
     * Validation errors for user input.
     */
    data class Validation(override val message: String, val errors: Map<String, String> = emptyMap()) : AppError() {
        override fun toException(): ValidationException = ValidationException(message, errors)
    }

    /**
     * Cryptography errors.
     */
    data class Crypto(override val message: String, val cause: Throwable? = null) : AppError() {
        override fun toException(): CryptoException = CryptoException(message, cause)
    }

    /**
     * Unknown or unexpected errors.
     */
    data class Unknown(val throwable: Throwable, override val message: String = throwable.message ?: "An unknown error occurred") : AppError() {
        /**
         * If the throwable is already an Exception, that same instance is returned; any other
         * Throwable, such as an Error, is wrapped as the cause.
         */
        override fun toException(): Exception = throwable as? Exception ?: Exception(message, throwable)
    }
}

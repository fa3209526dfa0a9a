package com.mineren.evsaren.core.error

/**
 * Outcome of a repository or use-case call: the value, or the [AppError] that stopped it.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val error: AppError) : Result<Nothing>()
}

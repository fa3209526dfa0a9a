package com.mineren.evsaren.core.error

/**
 * errors maps a field name to its message, as in AppError.Validation.
 */
class ValidationException(message: String, val errors: Map<String, String>) : Exception(message)

package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.domain.models.Event

/**
 * Result of creating an event. Success carries the created [Event].
 */
sealed interface CreateEventResult {
    data class Success(val event: Event) : CreateEventResult
    /**
     * A validation failure, kept apart from Error, which carries an AppError.
     */
    data class Invalid(val reason: EventValidationError) : CreateEventResult
    data class Error(val error: AppError) : CreateEventResult
}

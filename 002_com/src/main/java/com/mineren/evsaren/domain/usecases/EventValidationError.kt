package com.mineren.evsaren.domain.usecases

/**
 * Each constant names one distinct reason event input fails validation.
 */
enum class EventValidationError {
    BLANK_TITLE,
    LOCATION_CONFLICT,
    INCOMPLETE_LOCATION,
    /** Quorum is present but not a positive integer. */
    NON_POSITIVE_QUORUM,
    /** max_attendees present but not a positive integer. */
    NON_POSITIVE_MAX,
    /** quorum exceeds max_attendees, so it can never be satisfied. */
    QUORUM_EXCEEDS_MAX,
    /** A confirm-by deadline is set with no quorum. */
    DEADLINE_WITHOUT_QUORUM,
}

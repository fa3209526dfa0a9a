/*
 * Checks the arguments for a new event locally, then asks the event repository to create it and
 * turns the repository's Result into a CreateEventResult. Validation always runs before the
 * repository call, so input that breaks a rule never reaches the repository and comes back as
 * Invalid. On success the created event is logged, with three flags derived from which optional
 * arguments were supplied; repository errors are passed through without logging.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.logging.EventLogger
import com.mineren.evsaren.domain.models.Event
import com.mineren.evsaren.domain.repositories.EventRepository

class CreateEventUseCase(
    private val eventRepository: EventRepository
) {

    suspend operator fun invoke(
        zoneId: String,
        title: String,
        description: String? = null,
        poiId: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        startsAt: Long? = null,
        autoEndAt: Long? = null,
        quorumThreshold: Int? = null,
        quorumDeadline: Long? = null,
        maxAttendees: Int? = null,
        creatorStatus: String = "yes"
    ): CreateEventResult {

        // validate returns only the first rule that fails, and the early return skips the
        // repository call entirely.
        validate(title, poiId, latitude, longitude, quorumThreshold, quorumDeadline, maxAttendees)?.let {
            return CreateEventResult.Invalid(it)
        }

        return when (
            val result = eventRepository.createEvent(
                zoneId = zoneId,
                title = title,
                description = description,
                poiId = poiId,
                latitude = latitude,
                longitude = longitude,
                startsAt = startsAt,
                autoEndAt = autoEndAt,
                quorumThreshold = quorumThreshold,
                quorumDeadline = quorumDeadline,
                maxAttendees = maxAttendees,
                creatorStatus = creatorStatus
            )
        ) {
            is Result.Success -> {
                // Each flag records only whether its argument was given, not its value, so
                // quorumThreshold = 5 and quorumThreshold = 1 both log triggered = true.
                EventLogger.logEventCreated(
                    eventId = result.data.id,
                    triggered = quorumThreshold != null,
                    capped = maxAttendees != null,
                    scheduled = startsAt != null
                )
                CreateEventResult.Success(result.data)
            }
            is Result.Error -> CreateEventResult.Error(result.error)
        }
    }

    /**
     * The title is checked first, then the location, then the quorum settings, so input that
     * breaks several rules reports only the earliest failing one.
     */
    private fun validate(
        title: String,
        poiId: String?,
        latitude: Double?,
        longitude: Double?,
        quorumThreshold: Int?,
        quorumDeadline: Long?,
        maxAttendees: Int?
    ): EventValidationError? {
        if (title.isBlank()) return EventValidationError.BLANK_TITLE
        validateLocation(poiId, latitude, longitude)?.let { return it }
        validateQuorum(quorumThreshold, quorumDeadline, maxAttendees)?.let { return it }
        return null
    }

    private fun validateLocation(
        poiId: String?,
        latitude: Double?,
        longitude: Double?
    ): EventValidationError? {
        // Because this check comes before the next one, poiId "p" with only a latitude reports
        // LOCATION_CONFLICT rather than INCOMPLETE_LOCATION.
        if (poiId != null && (latitude != null || longitude != null)) {
            return EventValidationError.LOCATION_CONFLICT
        }
        // This fails only when exactly one of the two coordinates is given; giving neither, which
        // means no location at all, passes.
        if ((latitude == null) != (longitude == null)) {
            return EventValidationError.INCOMPLETE_LOCATION
        }
        return null
    }

    private fun validateQuorum(
        quorumThreshold: Int?,
        quorumDeadline: Long?,
        maxAttendees: Int?
    ): EventValidationError? {
        // Zero counts as invalid here, just like negative values; a null threshold skips the
        // check.
        if (quorumThreshold != null && quorumThreshold < 1) {
            return EventValidationError.NON_POSITIVE_QUORUM
        }
        if (maxAttendees != null && maxAttendees < 1) {
            return EventValidationError.NON_POSITIVE_MAX
        }
        // A threshold of 10 with a cap of 5 is rejected, but a threshold equal to the cap, such as
        // 5 and 5, passes.
        if (quorumThreshold != null && maxAttendees != null && quorumThreshold > maxAttendees) {
            return EventValidationError.QUORUM_EXCEEDS_MAX
        }
        // This check runs last, so a deadline together with a threshold of 0 reports
        // NON_POSITIVE_QUORUM instead.
        if (quorumDeadline != null && quorumThreshold == null) {
            return EventValidationError.DEADLINE_WITHOUT_QUORUM
        }
        return null
    }
}

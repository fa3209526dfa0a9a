package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.EventStatus

/**
 * Derives an event's displayed status from its raw [EventStatus] plus its time
 * constraints. A `SCHEDULED` event whose `starts_at` has passed reads as `LIVE`, a `LIVE`
 * event past `auto_end_at` reads as `ENDED`, and a `PROPOSED` event past its
 * `quorum_deadline` reads as `FELL_THROUGH`.
 */
class EffectiveEventStatusUseCase {

    /**
     * @param status the raw stored status.
     * @param startsAt `starts_at` epoch-ms — a `SCHEDULED` event that has begun reads as `LIVE`.
     * @param autoEndAt `auto_end_at` epoch-ms — a `LIVE` event that has ended reads as `ENDED`.
     * @param quorumDeadline `quorum_deadline` epoch-ms — a still-`PROPOSED` event past it falls through.
     * @param now the current time epoch-ms.
     */
    operator fun invoke(
        status: EventStatus,
        startsAt: Long?,
        autoEndAt: Long?,
        quorumDeadline: Long?,
        now: Long
    ): EventStatus = when (status) {
        // A time equal to now counts as passed, and a null time never changes the status. Only one
        // step applies per call: a SCHEDULED event past both startsAt and autoEndAt still reads as
        // LIVE.
        EventStatus.SCHEDULED -> if (startsAt != null && startsAt <= now) EventStatus.LIVE else status
        EventStatus.LIVE -> if (autoEndAt != null && autoEndAt <= now) EventStatus.ENDED else status
        EventStatus.PROPOSED -> if (quorumDeadline != null && quorumDeadline <= now) {
            EventStatus.FELL_THROUGH
        } else {
            status
        }
        else -> status
    }
}

/*
 * Defines the event statuses grouped as past: ended, cancelled and fell through.
 */
@file:JvmName("EventsListComponentKt")

package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventStatus

internal val PAST_STATUSES = setOf(
    EventStatus.ENDED,
    EventStatus.CANCELLED,
    EventStatus.FELL_THROUGH,
)

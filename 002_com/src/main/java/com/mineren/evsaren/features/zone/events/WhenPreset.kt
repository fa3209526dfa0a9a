/*
 * Lists the quick start-time choices for creating an event, each pairing an optional millisecond
 * offset with its label resource.
 */
package com.mineren.evsaren.features.zone.events

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.event_create_when_1h
import evsaren.compose_ui.generated.resources.event_create_when_3h
import evsaren.compose_ui.generated.resources.event_create_when_now
import evsaren.compose_ui.generated.resources.event_create_when_tomorrow

import org.jetbrains.compose.resources.StringResource

/** Quick "When" choices for creating an event. */
internal enum class WhenPreset(val offsetMs: Long?, val labelRes: StringResource) {
    /**
     * NOW carries no offset, unlike the other three choices.
     */
    NOW(offsetMs = null, labelRes = Res.string.event_create_when_now),
    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour.
     */
    IN_1H(offsetMs = 60L * 60L * 1000L, labelRes = Res.string.event_create_when_1h),
    IN_3H(offsetMs = 3L * 60L * 60L * 1000L, labelRes = Res.string.event_create_when_3h),
    /**
     * 86,400,000 ms, a fixed 24 hours rather than a calendar-day boundary.
     */
    TOMORROW(offsetMs = 24L * 60L * 60L * 1000L, labelRes = Res.string.event_create_when_tomorrow),
}

/*
 * Turns event lifecycle states and RSVP answers into display text for the UI. Each extension maps
 * every constant of its enum to one generated string resource through stringRes. Both are
 * @Composable, so they can only be called from composable code.
 */
package com.mineren.evsaren.features.zone.events

import androidx.compose.runtime.Composable
import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.models.EventStatus
import com.mineren.evsaren.ui.resources.stringRes
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.event_rsvp_here
import evsaren.compose_ui.generated.resources.event_rsvp_maybe
import evsaren.compose_ui.generated.resources.event_rsvp_no
import evsaren.compose_ui.generated.resources.event_rsvp_omw
import evsaren.compose_ui.generated.resources.event_rsvp_yes
import evsaren.compose_ui.generated.resources.event_status_cancelled
import evsaren.compose_ui.generated.resources.event_status_ended
import evsaren.compose_ui.generated.resources.event_status_fell_through
import evsaren.compose_ui.generated.resources.event_status_live
import evsaren.compose_ui.generated.resources.event_status_proposed
import evsaren.compose_ui.generated.resources.event_status_scheduled

/**
 * This is an exhaustive when with no else branch, so a new EventStatus constant will not compile
 * until it gets its own label and string resource here.
 */
@Composable
fun EventStatus.label(): String = when (this) {
    EventStatus.PROPOSED -> stringRes(Res.string.event_status_proposed)
    EventStatus.SCHEDULED -> stringRes(Res.string.event_status_scheduled)
    EventStatus.LIVE -> stringRes(Res.string.event_status_live)
    EventStatus.ENDED -> stringRes(Res.string.event_status_ended)
    EventStatus.FELL_THROUGH -> stringRes(Res.string.event_status_fell_through)
    EventStatus.CANCELLED -> stringRes(Res.string.event_status_cancelled)
}

/**
 * This mapping works the same way for an attendee's RSVP answer, and each new EventAttendeeStatus
 * constant needs its own resource entry in this when.
 */
@Composable
fun EventAttendeeStatus.rsvpLabel(): String = when (this) {
    EventAttendeeStatus.YES -> stringRes(Res.string.event_rsvp_yes)
    EventAttendeeStatus.OMW -> stringRes(Res.string.event_rsvp_omw)
    EventAttendeeStatus.MAYBE -> stringRes(Res.string.event_rsvp_maybe)
    EventAttendeeStatus.NO -> stringRes(Res.string.event_rsvp_no)
    EventAttendeeStatus.HERE -> stringRes(Res.string.event_rsvp_here)
}

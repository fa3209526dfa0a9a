package com.mineren.evsaren.features.zone.events

/** The buckets an event can land in. */
data class EventSections(
    val liveNow: List<UIEvent> = emptyList(),
    val forming: List<UIEvent> = emptyList(),
    val comingUp: List<UIEvent> = emptyList(),
    val past: List<UIEvent> = emptyList(),
)

/*
 * Enumerates event states, pairing each with its string key and a flag for whether the state is
 * final.
 */
package com.mineren.evsaren.domain.models

enum class EventStatus(val key: String, val isTerminal: Boolean) {
    PROPOSED("proposed", false),
    SCHEDULED("scheduled", false),
    LIVE("live", false),
    ENDED("ended", true),
    FELL_THROUGH("fell_through", true),
    CANCELLED("cancelled", true);

    /**
     * Key matching is exact and case-sensitive.
     */
    companion object {
        // Unknown keys fall back to PROPOSED
        fun fromKey(key: String): EventStatus =
            entries.firstOrNull { it.key == key } ?: PROPOSED
    }
}

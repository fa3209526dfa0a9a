package com.mineren.evsaren.domain.models

/**
 * Represents the possible statuses for a recipient's response to an event invitation.
 */
enum class EventAttendeeStatus(val key: String, val isCommitted: Boolean) {
    /**
     * Going to the event - this recipient is coming.
     */
    YES("yes", isCommitted = true),

    /**
     * Not going to the event - this recipient declined.
     */
    NO("no", isCommitted = false),

    /**
     * Not sure yet / considering - this recipient hasn't committed yet.
     */
    MAYBE("maybe", isCommitted = false),

    /**
     * On my way - this recipient is traveling to the event.
     */
    OMW("omw", isCommitted = true),

    /**
     * Here - this recipient has arrived at the event.
     */
    HERE("here", isCommitted = true);

    /**
     * Only YES, OMW and HERE count as committed; NO and MAYBE do not.
     */
    companion object {
        /**
         * Converts a string key to the corresponding EventAttendeeStatus enum value.
         * Returns MAYBE as default if the key is unrecognized.
         */
        fun fromKey(key: String): EventAttendeeStatus {
            // Matching is exact and case-sensitive; an unknown, empty or differently cased key
            // falls back to MAYBE rather than throwing.
            return entries.firstOrNull { it.key == key } ?: MAYBE
        }
    }
}

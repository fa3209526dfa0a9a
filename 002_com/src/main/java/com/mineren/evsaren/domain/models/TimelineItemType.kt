/*
 * Closed set of timeline item kinds, parsed from their exact names.
 */
package com.mineren.evsaren.domain.models

enum class TimelineItemType {
    CANDY,
    CHECK_IN,
    NOTE;

    companion object {
        /**
         * Matching is case-sensitive, so "check_in" or any other unlisted text throws
         * IllegalArgumentException.
         */
        fun fromString(value: String): TimelineItemType {
            return when (value) {
                "CANDY" -> CANDY
                "CHECK_IN" -> CHECK_IN
                "NOTE" -> NOTE
                else -> throw IllegalArgumentException("Unknown timeline item type: $value")
            }
        }
    }
}

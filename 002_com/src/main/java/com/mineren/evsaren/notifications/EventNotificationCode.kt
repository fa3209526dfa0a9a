/*
 * Maps integer wire codes to event notification kinds.
 */
package com.mineren.evsaren.notifications

enum class EventNotificationCode(val wireValue: Int) {
    QUORUM_REACHED(3),
    SOMEONE_JOINED(4),
    CANCELLED(5),
    NEW_EVENT(6),
    REMINDER(7);

    companion object {
        /**
         * Scans the entries; null, or an unlisted value such as 2 or 8, yields null.
         */
        fun fromWire(value: Int?): EventNotificationCode? =
            entries.firstOrNull { it.wireValue == value }
    }
}

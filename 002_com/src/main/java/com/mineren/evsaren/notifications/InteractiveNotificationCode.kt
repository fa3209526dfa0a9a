/*
 * Maps integer wire codes 1 and 2 to interactive notification kinds.
 */
package com.mineren.evsaren.notifications

enum class InteractiveNotificationCode(val wireValue: Int) {
    CANDY_WINDOW_OPEN(1),
    NOTE_WINDOW_OPEN(2);

    companion object {
        /**
         * Null or any other value yields null.
         */
        fun fromWire(value: Int?): InteractiveNotificationCode? =
            entries.firstOrNull { it.wireValue == value }
    }
}

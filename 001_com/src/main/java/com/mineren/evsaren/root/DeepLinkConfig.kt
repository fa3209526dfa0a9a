package com.mineren.evsaren.root

import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.notifications.InteractiveNotificationCode

/**
 * Deep-link configs the app can be launched into.
 */
sealed class DeepLinkConfig {
    /** Bring up the candy submit form. */
    data object SubmitCandy : DeepLinkConfig()

    /** Bring up the note submit form. */
    data object SubmitNote : DeepLinkConfig()

    /**
     * Deep link into a zone's places view.
     */
    data class ZonePlaces(
        val zoneId: String,
    ) : DeepLinkConfig()

    companion object {
        /**
         * Maps a raw [InteractiveNotificationCode] wire value to the [DeepLinkConfig]
         * the app should launch into for a "tap-to-open" action.
         *
         * Returns:
         *  - [SubmitCandy] for [InteractiveNotificationCode.CANDY_WINDOW_OPEN]
         *  - [SubmitNote] for [InteractiveNotificationCode.NOTE_WINDOW_OPEN]
         *  - `null` for an unknown code, which is logged via
         *    [SessionLogger.logDeeplinkUnknownType].
         */
        fun fromInteractiveNotificationCode(code: Int): DeepLinkConfig? {
            val mapped = when (InteractiveNotificationCode.fromWire(code)) {
                InteractiveNotificationCode.CANDY_WINDOW_OPEN -> SubmitCandy
                InteractiveNotificationCode.NOTE_WINDOW_OPEN -> SubmitNote
                else -> null
            }
            // Any code not mapped above is logged, including a recognised code with no launch
            // target, not only one that fails to decode.
            if (mapped == null) {
                // The raw wire integer is logged as text, e.g. 17 becomes "17", so the unmatched
                // input itself is recorded.
                SessionLogger.logDeeplinkUnknownType(code.toString())
            }
            return mapped
        }
    }
}

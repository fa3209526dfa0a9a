package com.mineren.evsaren.root

import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.notifications.EventNotificationCode
import com.mineren.evsaren.notifications.InteractiveNotificationCode

/**
 * Domain representation of notification deep-link actions.
 */
sealed class DeepLinkConfig {

    /**
     * Submit a candy.
     */
    data object SubmitCandy : DeepLinkConfig()

    /**
     * Submit a note.
     */
    data object SubmitNote : DeepLinkConfig()

    /**
     * Open events for the specified zone.
     */
    data class ZoneEvents(val zoneId: String) : DeepLinkConfig()

    /**
     * Open places for the specified zone.
     */
    data class ZonePlaces(val zoneId: String) : DeepLinkConfig()

    companion object {
        /**
         * Convert interactive notification code to deep-link config.
         * Unknown codes are logged and yield null.
         */
        fun fromInteractiveNotificationCode(code: Int): DeepLinkConfig? {
            // No else branch, so adding a constant to InteractiveNotificationCode fails
            // compilation until it is mapped here.
            return when (InteractiveNotificationCode.fromWire(code)) {
                InteractiveNotificationCode.CANDY_WINDOW_OPEN -> SubmitCandy
                InteractiveNotificationCode.NOTE_WINDOW_OPEN -> SubmitNote
                // Codes fromWire cannot decode are logged as their raw number before returning
                // null.
                null -> null.also {
                    SessionLogger.logDeeplinkUnknownType(code.toString())
                }
            }
        }

        /**
         * Parses a deep-link URL whose query carries the notification `code` and, for event
         * notifications, the `zoneId`, e.g. `evsaren://open?code=6&zoneId=z1`. A URL without a
         * numeric code yields null.
         */
        fun parse(url: String): DeepLinkConfig? {
            val params = url.substringAfter('?', "").split('&').associate {
                it.substringBefore('=') to it.substringAfter('=', "")
            }
            val code = params["code"]?.toIntOrNull() ?: return null
            val zoneId = params["zoneId"]?.takeIf { it.isNotEmpty() }
            return zoneId?.let { fromEventNotification(code, it) } ?: fromInteractiveNotificationCode(code)
        }

        /**
         * Convert event notification code to deep-link config.
         */
        fun fromEventNotification(code: Int, zoneId: String): DeepLinkConfig? {
            // Every recognised event code opens the same ZoneEvents screen; unrecognised codes
            // yield null without being logged.
            return when (EventNotificationCode.fromWire(code)) {
                null -> null
                else -> ZoneEvents(zoneId)
            }
        }
    }
}

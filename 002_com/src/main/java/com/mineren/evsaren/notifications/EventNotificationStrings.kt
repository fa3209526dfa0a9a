/*
 * Turns an event notification kind into display text from string resources: NEW_EVENT has its own
 * title and body, and every other kind shares one pair.
 */
package com.mineren.evsaren.notifications

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.notif_reserved_noarg_01
import evsaren.compose_ui.generated.resources.notif_reserved_noarg_02
import evsaren.compose_ui.generated.resources.notif_reserved_noarg_03
import evsaren.compose_ui.generated.resources.notif_reserved_noarg_04
import org.jetbrains.compose.resources.getString

/**
 * Takes no event details, so the text depends only on the code; the exhaustive when needs a branch
 * for each new enum entry.
 */
suspend fun renderEventNotification(code: EventNotificationCode): NotificationContent =
    when (code) {
        EventNotificationCode.NEW_EVENT -> NotificationContent(
            title = getString(Res.string.notif_reserved_noarg_01),
            body = getString(Res.string.notif_reserved_noarg_02)
        )
        // These four kinds show identical text.
        EventNotificationCode.QUORUM_REACHED,
        EventNotificationCode.SOMEONE_JOINED,
        EventNotificationCode.CANCELLED,
        EventNotificationCode.REMINDER -> NotificationContent(
            title = getString(Res.string.notif_reserved_noarg_03),
            body = getString(Res.string.notif_reserved_noarg_04)
        )
    }

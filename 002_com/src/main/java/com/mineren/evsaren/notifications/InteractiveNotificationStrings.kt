/*
 * Turns an interactive notification code into a localized title and body. The two strings for each
 * code are loaded from the generated string resources.
 */
package com.mineren.evsaren.notifications

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.notif_candy_open_body
import evsaren.compose_ui.generated.resources.notif_candy_open_title
import evsaren.compose_ui.generated.resources.notif_note_open_body
import evsaren.compose_ui.generated.resources.notif_note_open_title
import org.jetbrains.compose.resources.getString

/**
 * This suspends because Compose Multiplatform's getString loads resources asynchronously. The when
 * has no else branch, so every code value needs its own entry.
 */
suspend fun renderInteractiveNotification(
    code: InteractiveNotificationCode,
): NotificationContent = when (code) {
    InteractiveNotificationCode.CANDY_WINDOW_OPEN -> NotificationContent(
        title = getString(Res.string.notif_candy_open_title),
        body = getString(Res.string.notif_candy_open_body),
    )
    InteractiveNotificationCode.NOTE_WINDOW_OPEN -> NotificationContent(
        title = getString(Res.string.notif_note_open_title),
        body = getString(Res.string.notif_note_open_body),
    )
}

/*
 * Builds a check-in prompt's text from localized string resources, putting the place name into the
 * body.
 */
package com.mineren.evsaren.notifications

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.notif_checkin_action
import evsaren.compose_ui.generated.resources.notif_checkin_prompt_body
import evsaren.compose_ui.generated.resources.notif_checkin_prompt_title
import org.jetbrains.compose.resources.getString

/**
 * Only the body takes placeName, by literal replacement of its first positional placeholder, so
 * other format specifiers stay as written; suspends while resources load.
 */
suspend fun renderCheckInPrompt(placeName: String): CheckInPromptContent = CheckInPromptContent(
    title = getString(Res.string.notif_checkin_prompt_title),
    body = getString(Res.string.notif_checkin_prompt_body)
        .replace("%1\$s", placeName),
    actionLabel = getString(Res.string.notif_checkin_action)
)

/*
 * Holds the resolved title, body and action label of a check-in prompt.
 */
package com.mineren.evsaren.notifications

data class CheckInPromptContent(
    val title: String,
    val body: String,
    val actionLabel: String
)

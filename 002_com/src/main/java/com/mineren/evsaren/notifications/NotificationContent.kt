/*
 * Holds the localized title and body text of one notification.
 */
package com.mineren.evsaren.notifications

data class NotificationContent(val title: String, val body: String)

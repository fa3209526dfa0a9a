package com.mineren.evsaren.notifications

/**
 * Lets callers remove a shown tray notification by its string id.
 */
interface InteractiveNotificationScheduler {
    fun dismissTrayNotification(notificationId: String)
}

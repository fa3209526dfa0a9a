/*
 * Stands in for a scheduler when tray notifications should not be dismissed.
 */
package com.mineren.evsaren.notifications

object NoopInteractiveNotificationScheduler : InteractiveNotificationScheduler {
    /**
     * Ignores every id, so calling it has no effect.
     */
    override fun dismissTrayNotification(notificationId: String) {}
}

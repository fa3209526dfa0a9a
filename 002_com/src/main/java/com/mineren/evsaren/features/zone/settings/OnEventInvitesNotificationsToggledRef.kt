/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards each call to
 * onEventInvitesNotificationsToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnEventInvitesNotificationsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onEventInvitesNotificationsToggled()
    }
}

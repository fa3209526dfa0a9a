/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards each call to
 * onEventActivityNotificationsToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnEventActivityNotificationsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onEventActivityNotificationsToggled()
    }
}

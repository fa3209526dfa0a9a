/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls
 * onNotificationsEnabledToggled on it.
 */
package com.mineren.evsaren.features.zone.settings

private class OnNotificationsEnabledToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onNotificationsEnabledToggled()
    }
}

/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards to
 * onCandyNotificationsToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnCandyNotificationsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onCandyNotificationsToggled()
    }
}

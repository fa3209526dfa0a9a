/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls
 * onEventsNotificationsToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnEventsNotificationsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onEventsNotificationsToggled()
    }
}
